/*
 * Swaps the client's hit result for the assisted target only while startAttack runs, so the attack
 * lands on the chosen mob while other uses of hitResult still see the real hit. Two unique fields
 * carry the original and the substitute from the head hook to the return hook.
 */
package dev.custom_camera.mixin;

import dev.custom_camera.client.MeleeAssist;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.HitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Minecraft.class)
public abstract class MeleeAttackMixin {
    @Shadow
    public HitResult hitResult;
    @Unique
    private HitResult customCameraOriginalHit;
    @Unique
    private HitResult customCameraAssistedHit;

    @Inject(method = "startAttack", at = @At("HEAD"))
    private void customCameraAttack(CallbackInfoReturnable<Boolean> ci) {
        customCameraOriginalHit = hitResult;
        // A null result means no assist, and the original hit stays in place.
        customCameraAssistedHit = MeleeAssist.attackTarget(hitResult);
        if (customCameraAssistedHit != null)
            hitResult = customCameraAssistedHit;
    }

    // Put the original hit back unless the attack itself replaced it
    @Inject(method = "startAttack", at = @At("RETURN"))
    private void customCameraRestoreHit(CallbackInfoReturnable<Boolean> ci) {
        // The identity check leaves in place any new hit result that startAttack itself assigned.
        if (customCameraAssistedHit != null && hitResult == customCameraAssistedHit)
            hitResult = customCameraOriginalHit;
        // Both fields are cleared so nothing from this attack carries into the next call.
        customCameraAssistedHit = null;
        customCameraOriginalHit = null;
    }
}
