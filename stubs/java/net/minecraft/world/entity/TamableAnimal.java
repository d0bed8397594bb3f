// Stand-in for Minecraft's TamableAnimal: a mob tamed by an owner.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class TamableAnimal extends Mob {
    private final LivingEntity owner;

    public TamableAnimal(Level level, LivingEntity owner) {
        super(level);
        this.owner = owner;
    }

    public boolean isOwnedBy(LivingEntity entity) { return entity == owner; }
}
