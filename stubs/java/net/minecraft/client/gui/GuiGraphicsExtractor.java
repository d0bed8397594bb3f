// Stand-in for Minecraft's GuiGraphicsExtractor: collects what a screen draws as lines the console prints. Fills
// are backgrounds and leave nothing to read.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    public final List<String> lines = new ArrayList<>();

    public void fill(int x1, int y1, int x2, int y2, int color) { }

    /** White text as it is; other colours follow as #AARRGGBB. */
    public void text(Font font, Component text, int x, int y, int color) {
        lines.add(text.getString() + (color == 0xFFFFFFFF ? "" : String.format(" #%08X", color)));
    }
}
