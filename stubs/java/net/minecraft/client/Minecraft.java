// Stand-in for Minecraft's client: one local player in a level of blocks and mobs, driven by the console in
// net.minecraft.client.main.Main.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.io.File;
import java.io.PrintStream;
import java.util.Optional;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Minecraft {
    private static Minecraft instance;
    public final File gameDirectory;
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public final MouseHandler mouseHandler = new MouseHandler();
    public final GameRenderer gameRenderer = new GameRenderer(this);
    public final Options options;
    // Vanilla's default 854 x 480 window at GUI scale 2.
    private final Window window = new Window(1L, 427, 240);
    private final PrintStream out;
    public LocalPlayer player;
    public Level level;
    public MultiPlayerGameMode gameMode;
    public HitResult hitResult;

    public Minecraft(File gameDirectory, PrintStream out) {
        instance = this;
        this.gameDirectory = gameDirectory;
        this.out = out;
        options = new Options();
        mouseHandler.setMouseGrabbed(true);
    }

    public static Minecraft getInstance() { return instance; }

    /** Leaves the current level, if any, and joins a fresh one with the same player. */
    public void joinLevel() {
        level = new Level();
        if (player == null) player = new LocalPlayer(level);
        player.setLevel(level);
        level.entities.add(player);
        gameMode = new MultiPlayerGameMode();
        hitResult = null;
    }

    public Window getWindow() { return window; }

    public boolean isPaused() { return gui.screen() != null && gui.screen().isPauseScreen(); }

    /** One client tick: vanilla's key handling, then the level. */
    public void tick() {
        // The console's attack is a click, so the button is up again by the next tick.
        if (gameMode != null) gameMode.stopDestroyBlock();
        while (options.keyTogglePerspective.consumeClick()) options.setCameraType(options.getCameraType().cycle());
        if (level != null && !isPaused()) level.tick();
    }

    /** The crosshair target: the nearest block within block reach, or a nearer entity within entity reach. */
    public void pick() {
        Vec3 eye = player.getEyePosition();
        Vec3 view = player.getViewVector();
        hitResult = level.clip(new ClipContext(eye, eye.add(view.scale(player.blockInteractionRange())),
                ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
        double nearest = hitResult.getType() == HitResult.Type.MISS ? Double.MAX_VALUE : eye.distanceTo(hitResult.getLocation());
        Vec3 end = eye.add(view.scale(player.entityInteractionRange()));
        for (Entity entity : level.entities) {
            Optional<Vec3> hit = entity.getBoundingBox().clip(eye, end);
            if (entity != player && entity.isPickable() && hit.isPresent() && eye.distanceTo(hit.get()) < nearest) {
                nearest = eye.distanceTo(hit.get());
                hitResult = new EntityHitResult(entity, hit.get());
            }
        }
    }

    /** Left click: attacks the entity under the crosshair, starts breaking a block, or swings at air. */
    public boolean startAttack() {
        if (hitResult == null || player.isHandsBusy()) return false;
        switch (hitResult.getType()) {
            case ENTITY -> out.println("attacked " + ((EntityHitResult) hitResult).getEntity());
            case BLOCK -> {
                BlockPos pos = ((BlockHitResult) hitResult).getBlockPos();
                gameMode.startDestroyBlock();
                out.println("started breaking block " + pos.x() + " " + pos.y() + " " + pos.z());
                return true;
            }
            default -> out.println("swung at air");
        }
        return false;
    }
}
