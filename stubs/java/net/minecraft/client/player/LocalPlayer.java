// Stand-in for Minecraft's LocalPlayer: the player this client controls, with vanilla's reach and eye height.
package net.minecraft.client.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class LocalPlayer extends LivingEntity {
    public LocalPlayer(Level level) { super(level, 0.6f, 1.8f); }

    @Override
    public float getEyeHeight() { return 1.62f; }

    public double entityInteractionRange() { return 3.0; }

    public double blockInteractionRange() { return 4.5; }

    /** Hands are busy while steering a vehicle. */
    public boolean isHandsBusy() { return isPassenger(); }
}
