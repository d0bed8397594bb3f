// Stand-in for Fabric Loader's launcher: finds each mod's fabric.mod.json on the class path, bootstraps the real
// Mixin library with the mods' mixin configs, loads the game and the mods through a class loader that runs every
// class through the Mixin transformer, calls the "main" entrypoints and starts the stand-in game.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ModInitializer;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class Launcher {
    // Mixin hands out one transformer per JVM; every session's class loader shares it.
    private static IMixinTransformer transformer;

    private Launcher() { }

    /** Starts the game in the directory given (default run/), reading commands from standard input. */
    public static void main(String[] args) throws Exception {
        run(new File(args.length > 0 ? args[0] : "run"), new InputStreamReader(System.in, StandardCharsets.UTF_8), System.out);
    }

    /** One session, with fresh game and mod classes. */
    public static synchronized void run(File gameDirectory, Reader input, PrintStream out) throws Exception {
        ClassLoader parent = Launcher.class.getClassLoader();
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(parent.getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mods.add(JsonParser.parseReader(reader).getAsJsonObject());
            }
        }
        if (transformer == null) transformer = bootstrap(mods);
        ClassLoader game = new GameClassLoader(parent);
        StandInMixinService.game = game;
        Thread.currentThread().setContextClassLoader(game);
        List<String> ids = new ArrayList<>();
        for (JsonObject mod : mods) {
            ids.add(mod.get("id").getAsString());
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has("main")) continue;
            for (JsonElement entrypoint : entrypoints.getAsJsonArray("main")) {
                ((ModInitializer) game.loadClass(entrypoint.getAsString()).getConstructor().newInstance()).onInitialize();
            }
        }
        game.loadClass("net.minecraft.client.main.Main")
                .getMethod("run", File.class, List.class, BufferedReader.class, PrintStream.class)
                .invoke(null, gameDirectory, ids, new BufferedReader(input), out);
    }

    private static IMixinTransformer bootstrap(List<JsonObject> mods) {
        MixinBootstrap.init();
        for (JsonObject mod : mods) {
            if (!mod.has("mixins")) continue;
            for (JsonElement config : mod.getAsJsonArray("mixins")) Mixins.addConfiguration(config.getAsString());
        }
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        StandInMixinService service = (StandInMixinService) MixinService.getService();
        service.enterDefaultPhase();
        return service.createTransformer();
    }

    static byte[] classBytes(String name) throws IOException {
        try (InputStream in = Launcher.class.getClassLoader().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        }
    }

    /**
     * Defines the game's and the mods' classes itself, even where the parent could load them too, so that each
     * session starts with fresh static state and every class passes through Mixin. Java, Mixin, ASM, Gson and the
     * loader come from the parent.
     */
    private static final class GameClassLoader extends ClassLoader {
        GameClassLoader(ClassLoader parent) { super(parent); }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (name.matches("(java|javax|jdk|sun|org\\.spongepowered|org\\.objectweb|com\\.google|net\\.fabricmc)\\..*")) {
                return super.loadClass(name, resolve);
            }
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                if (loaded != null) return loaded;
                try {
                    byte[] bytes = classBytes(name);
                    if (bytes == null) throw new ClassNotFoundException(name);
                    bytes = transformer.transformClassBytes(name, name, bytes);
                    return defineClass(name, bytes, 0, bytes.length);
                } catch (IOException exception) {
                    throw new ClassNotFoundException(name, exception);
                }
            }
        }
    }
}
