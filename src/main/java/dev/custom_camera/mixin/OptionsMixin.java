package dev.custom_camera.mixin;

import dev.custom_camera.client.CameraKeys;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds the camera's key mappings to the options, so they can be bound, are listed on the controls screen and
 * receive clicks.
 */
@Mixin(Options.class)
public abstract class OptionsMixin {
    @Shadow
    @Final
    @Mutable
    public KeyMapping[] keyMappings;

    // At the head of load, so the saved binds are read for the camera keys too. register() ignores a repeat load.
    @Inject(method = "load", at = @At("HEAD"))
    private void customCameraRegisterKeys(CallbackInfo ci) {
        keyMappings = CameraKeys.register(keyMappings);
    }
}
