// Stand-in for Minecraft's InputConstants: keyboard keys, numbered as GLFW numbers them.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final Key UNKNOWN = new Key(-1);
    private static final int F1 = 290;

    private InputConstants() { }

    /** A key by the name the console types: a letter, a digit or F1..F12. */
    public static Key getKey(String name) {
        String upper = name.toUpperCase(java.util.Locale.ROOT);
        if (upper.matches("[A-Z0-9]")) return new Key(upper.charAt(0));
        if (upper.matches("F([1-9]|1[0-2])")) return new Key(F1 + Integer.parseInt(upper.substring(1)) - 1);
        throw new IllegalArgumentException("unknown key " + name);
    }

    public record Key(int getValue) {
        public String getName() {
            return getValue < 0 ? "Not bound" : getValue >= F1 ? "F" + (getValue - F1 + 1) : String.valueOf((char) getValue);
        }
    }
}
