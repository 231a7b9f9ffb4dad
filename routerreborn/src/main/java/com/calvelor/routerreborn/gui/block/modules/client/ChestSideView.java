package com.calvelor.routerreborn.gui.block.modules.client;

import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.gui.framework.client.GuiDraw;
import com.calvelor.routerreborn.gui.framework.client.ModuleView;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * Client view for the chest side module: shows the module's side with a
 * colour swatch, its name and a hint below.
 */
public class ChestSideView extends ModuleView {

    public ChestSideView(GuiModule module) {
        super(module);
    }

    /** Per-side swatch colours. */
    private static int sideColor(Direction d) {
        // The switch covers all six directions, so it needs no default branch.
        return switch (d) {
            case NORTH -> 0xFF33AA33;   // green
            case SOUTH -> 0xFF3333AA;   // blue
            case WEST -> 0xFFAA3333;    // red
            case EAST -> 0xFFAAAA33;    // yellow
            case UP -> 0xFF55CCDD;      // light cyan
            case DOWN -> 0xFF996633;    // brown
        };
    }

    @Override
    public void drawBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        Direction side = module.getSide();
        // Nothing is drawn until the module has a side.
        if (side == null) return;
        // Colour swatch + side name, prompt below.
        g.fill(8, 26, 16, 34, sideColor(side));
        GuiDraw.thinOutline(g, 8, 26, 8, 8, 0xFF202020);
        g.text(font(), Component.translatable(
            "gui.routerreborn.chestside.title",
            Component.translatable("gui.routerreborn.side." + side.getSerializedName())), 20, 26, 0xFF404040, false);
        // Wrapped hint at half-scale text.
        int y = 37;
        // Wrap width is in unscaled text units; at half scale, 320 becomes 160 screen pixels.
        for (FormattedCharSequence line : font().split(Component.translatable("gui.routerreborn.chestside.hint"), 320)) {
            g.pose().pushMatrix();
            g.pose().translate(8, y);
            g.pose().scale(0.5F, 0.5F);
            g.text(font(), line, 0, 0, 0xFF404040, false);
            g.pose().popMatrix();
            y += 5; // advance in screen pixels
            // y goes 37, 42, then 47, so at most two hint lines are drawn.
            if (y > 42) break;
        }
    }
}
