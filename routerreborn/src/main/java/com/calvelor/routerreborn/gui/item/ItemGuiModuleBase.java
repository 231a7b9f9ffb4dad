/*
 * Contract for a pluggable item-screen module: registerButtons places its controls relative to the
 * screen's left and top origin, and renderBackground draws the module's own layer.
 */
package com.calvelor.routerreborn.gui.item;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.calvelor.routerreborn.gui.item.container.ItemScreenBase;

public abstract class ItemGuiModuleBase{
    public abstract void registerButtons(ItemScreenBase screen, int guiLeft, int guiTop);

    public abstract void renderBackground(final MatrixStack matrixStack, final float partialTicks, final int mouseX, final int mouseY);

}
