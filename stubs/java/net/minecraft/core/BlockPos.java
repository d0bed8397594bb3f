// Stand-in for Minecraft's BlockPos: the lower corner of a 1x1x1 block.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
}
