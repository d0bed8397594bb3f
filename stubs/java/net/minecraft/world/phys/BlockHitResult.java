// Stand-in for Minecraft's BlockHitResult: a ray's hit on a block face, or with no block, its miss.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    private final BlockPos blockPos;

    public BlockHitResult(Vec3 location, BlockPos blockPos) {
        super(location);
        this.blockPos = blockPos;
    }

    public BlockPos getBlockPos() { return blockPos; }

    @Override
    public Type getType() { return blockPos == null ? Type.MISS : Type.BLOCK; }
}
