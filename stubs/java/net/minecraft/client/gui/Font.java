// Stand-in for Minecraft's Font: the console prints text as it is, so there are no glyphs to measure.
package net.minecraft.client.gui;

public class Font {
}
