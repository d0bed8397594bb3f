// Stand-in for Minecraft's Identifier: a namespaced name such as custom_camera:camera.
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
    public static Identifier parse(String text) {
        int colon = text.indexOf(':');
        return colon < 0 ? new Identifier("minecraft", text)
                : new Identifier(text.substring(0, colon), text.substring(colon + 1));
    }

    public String toLanguageKey(String prefix) {
        return prefix + "." + namespace + "." + path;
    }
}
