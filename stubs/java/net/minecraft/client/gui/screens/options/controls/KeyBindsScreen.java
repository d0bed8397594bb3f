// Stand-in for Minecraft's controls screen: lists the key mappings by category with their bound keys.
package net.minecraft.client.gui.screens.options.controls;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class KeyBindsScreen extends Screen {
    private final Screen parent;
    private final Options options;

    public KeyBindsScreen(Screen parent, Options options) {
        super(Component.literal("Key Binds"));
        this.parent = parent;
        this.options = options;
    }

    @Override
    protected void init() {
        // Only a Done button is added, whereas vanilla's screen also has a reset-all button and a
        // clickable entry for rebinding each mapping.
        addRenderableWidget(Button.builder(Component.literal("Done"), button -> onClose()).bounds(0, 0, 200, 20).build());
    }

    @Override
    public void onClose() { minecraft.gui.setScreen(parent); }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partial) {
        graphics.text(font, title, 0, 0, 0xFFFFFFFF);
        for (KeyMapping.Category category : KeyMapping.Category.ALL) {
            boolean header = false;
            for (KeyMapping mapping : options.keyMappings) {
                if (mapping.getCategory() != category) continue;
                if (!header) graphics.text(font, category.label(), 0, 0, 0xFFFFFFFF);
                header = true;
                graphics.text(font, Component.literal("  ").append(Component.translatable(mapping.getName()))
                        .append(": ").append(mapping.getTranslatedKeyMessage()), 0, 0, 0xFFFFFFFF);
            }
        }
        super.extractRenderState(graphics, mouseX, mouseY, partial);
    }
}
