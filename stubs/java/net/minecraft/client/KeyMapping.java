// Stand-in for Minecraft's KeyMapping: a named action bound to a key, with its queued clicks and held state.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    private final String name;
    private final Category category;
    private InputConstants.Key key;
    private int clickCount;
    private boolean isDown;

    public KeyMapping(String name, int keyCode, Category category) {
        this.name = name;
        this.key = new InputConstants.Key(keyCode);
        this.category = category;
    }

    public String getName() { return name; }

    public Category getCategory() { return category; }

    public InputConstants.Key getKey() { return key; }

    public void setKey(InputConstants.Key key) { this.key = key; }

    /** A key press queues one click and holds the key down until it is released. */
    public void setDown(boolean down) {
        if (down) clickCount++;
        isDown = down;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean isDown() { return isDown; }

    public Component getTranslatedKeyMessage() { return Component.literal(key.getName()); }

    /** A group on the controls screen, listed in the order the categories were registered. */
    public record Category(Identifier id) {
        public static final List<Category> ALL = new ArrayList<>();
        public static final Category MOVEMENT = register(Identifier.parse("movement"));
        public static final Category MISC = register(Identifier.parse("misc"));

        public static Category register(Identifier id) {
            Category category = new Category(id);
            ALL.add(category);
            return category;
        }

        public Component label() { return Component.translatable(id.toLanguageKey("key.category")); }
    }
}
