/*
 * Defines three key bindings for the camera and turns their presses into actions on each client
 * tick. One binding opens the calibration screen, and the other two zoom in and out through the
 * shared settings store. register adds the bindings to an options key array once. tick must run
 * every tick so that it drains the queued clicks and advances the held-key repeat counter.
 */
package dev.custom_camera.client;

import dev.custom_camera.camera.CameraSettings;
import dev.custom_camera.camera.SettingsStore;

import java.util.Arrays;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

public final class CameraKeys {
    public static final KeyMapping OPEN = KeyPlatform.create("key.custom_camera.calibrate");
    public static final KeyMapping IN = KeyPlatform.create("key.custom_camera.zoom_in");
    public static final KeyMapping OUT = KeyPlatform.create("key.custom_camera.zoom_out");
    /**
     * heldTicks counts the ticks the current held direction has lasted; heldDirection is 1 for
     * zoom out, -1 for zoom in and 0 when neither or both are held.
     */
    private static int heldTicks;
    private static int heldDirection;

    private CameraKeys() {
    }

    /**
     * Returns the same array if OPEN is already in it, so a second call adds no duplicates;
     * otherwise it returns a copy with OPEN, IN and OUT appended in that order.
     */
    public static KeyMapping[] register(KeyMapping[] existing) {
        if (Arrays.stream(existing).anyMatch(key -> key == OPEN))
            return existing;
        KeyMapping[] result = Arrays.copyOf(existing, existing.length + 3);
        result[existing.length] = OPEN;
        result[existing.length + 1] = IN;
        result[existing.length + 2] = OUT;
        return result;
    }

    public static void tick() {
        boolean open = false;
        // Each click queue is drained completely, so several presses in one tick count as a single
        // action.
        while (OPEN.consumeClick())
            open = true;
        boolean in = false;
        boolean out = false;
        while (IN.consumeClick())
            in = true;
        while (OUT.consumeClick())
            out = true;
        Minecraft mc = Minecraft.getInstance();
        if (open && ClientPlatform.screen() == null && mc.level != null && mc.player != null)
            CameraClient.open(null);
        if (ClientPlatform.screen() == null && mc.mouseHandler.isMouseGrabbed() && CameraClient.active()) {
            // Out counts as +1 and in as -1, so pressing both in the same tick cancels out to 0.
            int pressed = (out ? 1 : 0) - (in ? 1 : 0);
            int held = (OUT.isDown() ? 1 : 0) - (IN.isDown() ? 1 : 0);
            if (held != heldDirection) {
                // A change of held direction restarts the repeat delay; on a tick with a fresh
                // click heldTicks is not incremented, so the click does not count toward the
                // delay.
                heldDirection = held;
                heldTicks = 0;
            }
            // A held key starts repeating after 6 ticks, then zooms every 4 ticks
            if (pressed != 0)
                zoom(pressed);
            else if (held != 0 && ++heldTicks >= 6 && (heldTicks - 6) % 4 == 0)
                zoom(held);
        } else {
            // When a screen is open, the mouse is free or the camera is inactive, the repeat state
            // is cleared, so a key held across a menu starts its delay from zero.
            heldDirection = 0;
            heldTicks = 0;
        }
    }

    private static void zoom(int direction) {
        SettingsStore store = CameraClient.store();
        // Adds direction times ZOOM_STEP to the ZOOM parameter and stores the edited settings.
        store.set(store.get().edit(CameraSettings.Parameter.ZOOM, direction * CameraSettings.ZOOM_STEP));
    }
}
