// Stand-in for Minecraft's Screen: a titled set of buttons over the game, closed with Escape.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class Screen {
    protected final Component title;
    public int width;
    public int height;
    protected Font font;
    protected Minecraft minecraft;
    private final List<Button> buttons = new ArrayList<>();

    protected Screen(Component title) { this.title = title; }

    /** Called when the screen is shown: takes the window's size and builds the widgets. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        clearWidgets();
        init();
    }

    protected void init() { }

    protected <T extends Button> T addRenderableWidget(T widget) {
        buttons.add(widget);
        return widget;
    }

    protected void clearWidgets() { buttons.clear(); }

    public List<Button> buttons() { return buttons; }

    public void onClose() { minecraft.gui.setScreen(null); }

    public void removed() { }

    public boolean isPauseScreen() { return true; }

    /** Draws the buttons, numbered from 1 in the order they were added. */
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partial) {
        for (int i = 0; i < buttons.size(); i++) {
            graphics.lines.add("[" + (i + 1) + "] " + buttons.get(i).getMessage().getString()
                    + (buttons.get(i).active ? "" : " (inactive)"));
        }
    }
}
