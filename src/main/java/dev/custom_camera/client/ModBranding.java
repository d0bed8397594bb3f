/*
 * Holds the mod's display name as one shared constant.
 */
package dev.custom_camera.client;

public final class ModBranding {
    public static final String NAME = "Better Combat View";

    private ModBranding() {
    }
}
