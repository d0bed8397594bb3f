/*
 * Hooks the game's camera so the mod can place it. After alignWithEntity finishes, the camera, its
 * entity, the interpolated eye height and the rotation go to CameraClient.position.
 * CameraClient.position can then move the camera back through customCameraPosition.
 */
package dev.custom_camera.mixin;

import dev.custom_camera.client.CameraAccess;
import dev.custom_camera.client.CameraClient;

import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Camera.class)
public abstract class CameraMixin implements CameraAccess {
    @Shadow
    private float eyeHeight;
    @Shadow
    private float eyeHeightOld;
    @Shadow
    private float xRot;
    @Shadow
    private float yRot;
    @Shadow
    private Entity entity;

    @Shadow
    protected abstract void setPosition(Vec3 position);

    @Override
    public void customCameraPosition(Vec3 value) {
        // Exposes the camera's protected setPosition through the CameraAccess interface.
        setPosition(value);
    }

    @Inject(method = "alignWithEntity", at = @At("TAIL"))
    private void customCameraSetup(float partial, CallbackInfo ci) {
        // Eye height is interpolated linearly between the last tick and this one: with old 1.5,
        // new 1.62 and partial 0.5 it gives 1.56.
        CameraClient.position(this, entity, partial, eyeHeightOld + (eyeHeight - eyeHeightOld) * partial, yRot, xRot);
    }
}
