// Stand-in for Minecraft's Gui: holds the open screen.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    private final Minecraft minecraft;
    private Screen screen;

    public Gui(Minecraft minecraft) { this.minecraft = minecraft; }

    public Screen screen() { return screen; }

    /** The old screen is told it was removed before the new one is sized and built; no screen grabs the mouse. */
    public void setScreen(Screen value) {
        if (screen != null) screen.removed();
        screen = value;
        if (value != null) value.init(minecraft, minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight());
        minecraft.mouseHandler.setMouseGrabbed(value == null);
    }
}
