/*
 * Creates camera key bindings that start unbound, and groups them under a single key category
 * registered as custom_camera:camera.
 */
package dev.custom_camera.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

public final class KeyPlatform {
    private static final KeyMapping.Category CATEGORY = KeyMapping.Category
            .register(Identifier.parse("custom_camera:camera"));

    private KeyPlatform() {
    }

    public static KeyMapping create(String name) {
        // InputConstants.UNKNOWN as the default key leaves the binding unassigned until the player
        // sets it.
        return new KeyMapping(name, InputConstants.UNKNOWN.getValue(), CATEGORY);
    }
}
