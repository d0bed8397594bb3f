// Stand-in for Minecraft's Window: the game window's handle and its size in GUI units.
package com.mojang.blaze3d.platform;

public record Window(long handle, int getGuiScaledWidth, int getGuiScaledHeight) {
}
