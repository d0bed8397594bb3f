/*
 * Static wrappers around the client for reading and setting the open screen and for getting the
 * native window handle, keeping these calls in one place.
 */
package dev.custom_camera.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class ClientPlatform {
    private ClientPlatform() {
    }

    public static Screen screen() {
        return Minecraft.getInstance().gui.screen();
    }

    public static void screen(Screen value) {
        Minecraft.getInstance().gui.setScreen(value);
    }

    public static long window() {
        return Minecraft.getInstance().getWindow().handle();
    }
}
