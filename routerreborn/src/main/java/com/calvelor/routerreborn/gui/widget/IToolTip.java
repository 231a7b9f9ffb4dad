/*
 * Contract for widgets that draw their own tooltips on screen.
 */
package com.calvelor.routerreborn.gui.widget;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;

public interface IToolTip {

    public void DrawTooltips(Minecraft mc, PoseStack matrixStack);
}
