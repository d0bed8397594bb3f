/*
 * Base for the camera's settings screens: it draws a translucent panel along the right edge with
 * the title, the open key's current binding and any store error. No background is drawn, so the
 * world stays visible behind it as a live preview.
 */
package dev.custom_camera.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public abstract class CameraScreenBase extends Screen {
    protected CameraScreenBase(Component title) {
        super(title);
    }

    protected int panelWidth() {
        // The panel is at most 190 pixels wide, and on narrow windows it shrinks to keep 8 pixels
        // on each side.
        return Math.min(190, width - 16);
    }

    protected int panelX() {
        return width - panelWidth() - 8;
    }

    /**
     * Left empty so no dimming or blur is drawn over the world.
     */
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partial) {
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partial) {
        int x = panelX();
        graphics.fill(x - 5, 8, width - 3, height - 5, 0xB0101820);
        graphics.text(font, title, x, 16, 0xFFFFFFFF);
        graphics.text(font, Component.literal("Key: ").append(CameraKeys.OPEN.getTranslatedKeyMessage())
                .append(" / live preview"), x, 29, 0xFFB0D0E0);
        // Widgets are drawn after the panel so they sit on top of it; the error line is drawn
        // last, at the bottom left.
        super.extractRenderState(graphics, mouseX, mouseY, partial);
        if (!CameraClient.store().error().isEmpty())
            graphics.text(font, Component.literal(CameraClient.store().error()), 8, height - 14, 0xFFFF7777);
    }
}
