// Stand-in for Minecraft's Component: text shown to the player, appended to in place.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public final class Component {
    private final StringBuilder text;

    private Component(String text) { this.text = new StringBuilder(text); }

    public static Component literal(String text) { return new Component(text); }

    /**
     * Translated once, here; vanilla translates whenever the text is read.
     */
    public static Component translatable(String key) { return new Component(Language.getOrDefault(key)); }

    public Component append(Component other) { return append(other.getString()); }

    public Component append(String other) {
        text.append(other);
        return this;
    }

    public String getString() { return text.toString(); }
}
