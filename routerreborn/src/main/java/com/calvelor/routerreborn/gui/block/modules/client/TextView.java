/*
 * Draws the module's text in black at (8,28), wrapped at 160 width, one font line height per line.
 */
package com.calvelor.routerreborn.gui.block.modules.client;

import com.calvelor.routerreborn.gui.block.modules.ModuleText;
import com.calvelor.routerreborn.gui.framework.client.ModuleView;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class TextView extends ModuleView {

    private final ModuleText m;

    public TextView(ModuleText module) {
        super(module);
        this.m = module;
    }

    @Override
    public void drawBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        int y = 28;
        // Text is re-read and re-wrapped on every background draw, so changes show on the next
        // frame; the number of lines is not limited.
        for (FormattedCharSequence line : font().split(Component.literal(m.getText()), 160)) {
            g.text(font(), line, 8, y, 0xFF000000, false);
            y += font().lineHeight;
        }
    }
}
