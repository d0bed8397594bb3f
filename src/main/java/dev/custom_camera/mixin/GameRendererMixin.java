package dev.custom_camera.mixin;

import dev.custom_camera.client.CameraClient;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Passes the renderer's field of view through CameraClient, so the camera's FOV setting applies while it is active.
 */
@Mixin(GameRenderer.class)
public abstract class GameRendererMixin {
    // On return, so the game's own FOV changes stay in the base that CameraClient scales.
    @Inject(method = "getFov", at = @At("RETURN"), cancellable = true)
    private void customCameraFov(Camera camera, float partialTick, boolean useFovSetting,
            CallbackInfoReturnable<Float> cir) {
        cir.setReturnValue((float) CameraClient.fov(cir.getReturnValue()));
    }
}
