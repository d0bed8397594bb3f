package dev.custom_camera.mixin;

import dev.custom_camera.client.CameraClient;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Runs the camera's client tick (zoom and calibrate keys, autosave) once per game tick.
 */
@Mixin(Minecraft.class)
public abstract class MinecraftTickMixin {
    // At the end of the tick, after the game has handled its own keys for this tick.
    @Inject(method = "tick", at = @At("TAIL"))
    private void customCameraTick(CallbackInfo ci) {
        CameraClient.tick();
    }
}
