// Stand-in for Minecraft's Mob: a hostile creature with vanilla's 0.6 x 1.95 box.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public Mob(Level level) { super(level, 0.6f, 1.95f); }
}
