// Stand-in for Minecraft's LivingEntity: an entity that can be hit. Nothing sleeps or is rescaled in the
// stand-in world.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public LivingEntity(Level level, float width, float height) { super(level, width, height); }

    @Override
    public boolean isPickable() { return isAlive(); }

    public float getScale() { return 1.0f; }

    public boolean isSleeping() { return false; }
}
