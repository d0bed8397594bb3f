// Stand-in for Minecraft's main class: a console game. Each input line is one command (listed in the README);
// the game prints a short line for what each did, and an error line for a malformed one.
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.locale.Language;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;

/**
 * Vanilla's Main parses launch arguments and opens the game window; this class instead reads
 * commands from the given reader and answers on the given stream.
 */
public final class Main {
    private static final long TICK_NANOS = 50_000_000L;
    private final Minecraft mc;
    private final PrintStream out;
    private long lastTick = System.nanoTime() - TICK_NANOS;

    private Main(Minecraft mc, PrintStream out) {
        this.mc = mc;
        this.out = out;
    }

    /** Plays one session: the game and each namespace's translations, then commands until quit or end of input. */
    public static void run(File gameDirectory, List<String> modIds, BufferedReader in, PrintStream out)
            throws IOException, InterruptedException {
        List<String> namespaces = new ArrayList<>(List.of("minecraft"));
        namespaces.addAll(modIds);
        Language.load(Main.class.getClassLoader(), namespaces);
        Minecraft mc = new Minecraft(gameDirectory, out);
        mc.joinLevel();
        out.println("joined a world as " + mc.player + " at 0 0 0");
        Main main = new Main(mc, out);
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            String[] words = line.trim().split("\\s+");
            try {
                if (!words[0].isEmpty()) main.command(words, line.trim().substring(words[0].length()).trim());
            } catch (IllegalArgumentException | IndexOutOfBoundsException exception) {
                out.println("error: " + line.trim() + ": " + (exception instanceof IndexOutOfBoundsException
                        ? "missing argument or no such button" : exception.getMessage()));
            }
        }
        out.flush();
    }

    private void command(String[] words, String rest) throws InterruptedException {
        switch (words[0]) {
            case "block" -> {
                BlockPos pos = new BlockPos((int) Math.floor(number(words, 1)), (int) Math.floor(number(words, 2)),
                        (int) Math.floor(number(words, 3)));
                mc.level.blocks.add(pos);
                out.println("block at " + pos.x() + " " + pos.y() + " " + pos.z());
            }
            case "mob", "pet" -> {
                Mob mob = words[0].equals("mob") ? new Mob(mc.level) : new TamableAnimal(mc.level, mc.player);
                mob.snapTo(number(words, 1), number(words, 2), number(words, 3), 0.0f, 0.0f);
                mc.level.entities.add(mob);
                out.println("spawned " + mob);
            }
            case "player" -> place(number(words, 1), number(words, 2), number(words, 3), number(words, 4), number(words, 5));
            case "look" -> place(mc.player.getX(), mc.player.getY(), mc.player.getZ(), number(words, 1), number(words, 2));
            case "sneak" -> {
                mc.player.setShiftKeyDown(choice(words, "on", "off") == 0);
                out.println("sneaking " + words[1]);
            }
            case "perspective" -> {
                mc.options.setCameraType(CameraType.values()[choice(words, "first", "back", "front")]);
                out.println("perspective " + mc.options.getCameraType());
            }
            case "world" -> {
                mc.joinLevel();
                out.println("joined a fresh world");
            }
            case "bind" -> {
                KeyMapping mapping = Arrays.stream(mc.options.keyMappings).filter(key -> key.getName().equals(words[1]))
                        .findFirst().orElseThrow(() -> new IllegalArgumentException("no key mapping " + words[1]));
                mapping.setKey(InputConstants.getKey(words[2]));
                out.println("bound " + mapping.getName() + " to " + mapping.getKey().getName());
            }
            case "press", "hold", "release" -> key(words[0], InputConstants.getKey(words[1]));
            case "tick" -> {
                int count = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                for (int i = 0; i < count; i++) {
                    long wait = lastTick + TICK_NANOS - System.nanoTime();
                    if (wait > 0) Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
                    lastTick = System.nanoTime();
                    mc.tick();
                }
                out.println("ticked " + count);
            }
            case "frame" -> out.println(mc.gameRenderer.renderLevel(1.0f));
            case "attack" -> {
                // The crosshair target is picked only here, just before the attack, while vanilla
                // keeps refreshing it as the game runs.
                mc.pick();
                mc.startAttack();
            }
            case "screen" -> {
                if (mc.gui.screen() == null) {
                    out.println("no screen");
                    return;
                }
                GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
                mc.gui.screen().extractRenderState(graphics, 0, 0, 1.0f);
                graphics.lines.forEach(out::println);
            }
            case "click" -> {
                List<Button> buttons = openScreen().buttons();
                Button button = rest.matches("\\d+") ? buttons.get(Integer.parseInt(rest) - 1) : buttons.stream()
                        .filter(b -> b.getMessage().getString().equals(rest)).findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("no button " + rest));
                out.println((button.active ? "clicked " : "inactive: ") + button.getMessage().getString());
                if (button.active) button.onPress();
            }
            case "esc" -> {
                out.println("escape");
                openScreen().onClose();
            }
            default -> throw new IllegalArgumentException("unknown command");
        }
    }

    private double number(String[] words, int index) {
        return Double.parseDouble(words[index]);
    }

    private int choice(String[] words, String... choices) {
        int index = Arrays.asList(choices).indexOf(words[1]);
        if (index < 0) throw new IllegalArgumentException("expected one of " + String.join(", ", choices));
        return index;
    }

    private void place(double x, double y, double z, double yaw, double pitch) {
        mc.player.snapTo(x, y, z, (float) yaw, (float) pitch);
        out.println(String.format(Locale.ROOT, "player at %.2f %.2f %.2f yaw %.1f pitch %.1f",
                x, y, z, mc.player.getYRot(), mc.player.getXRot()));
    }

    private Screen openScreen() {
        if (mc.gui.screen() == null) throw new IllegalArgumentException("no screen");
        return mc.gui.screen();
    }

    /** Keys reach the key mappings only while no screen is open; a release always does. */
    private void key(String action, InputConstants.Key key) {
        boolean toMappings = action.equals("release") || mc.gui.screen() == null;
        for (KeyMapping mapping : mc.options.keyMappings) {
            if (!toMappings || !mapping.getKey().equals(key)) continue;
            // A press sets the mapping down and then up again at once. Only hold leaves it down
            // until a later release, whereas in vanilla a pressed key stays down until it is
            // released.
            if (!action.equals("release")) mapping.setDown(true);
            if (!action.equals("hold")) mapping.setDown(false);
        }
        out.println(action + " " + key.getName() + (toMappings ? "" : " (the open screen has the keyboard)"));
    }
}
