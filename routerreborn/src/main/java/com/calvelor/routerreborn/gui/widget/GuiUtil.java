/*
 * Draws simple GUI shapes with a tessellator: filled rectangles, textured quads scaled from a
 * texture of a given size, and hover tooltips. The packed-int rectangle overload unpacks its
 * colour and hands it to the float overload, which does the drawing. No method here binds a
 * texture, so textured quads use whatever texture the caller has bound.
 */
package com.calvelor.routerreborn.gui.widget;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.fml.client.gui.GuiUtils;

import org.lwjgl.opengl.GL11;

public class GuiUtil {

    /**
     * Corners may come in either order. The swaps below leave x and y as the larger coordinates,
     * so (10, 20, 50, 60) becomes x=50, right=10, y=60, bottom=20 before the four vertices are
     * emitted.
     */
    public static void drawRect(int x, int y, int right, int bottom, float r, float g, float b, float alpha) {
        int j1;

        if (x < right) {
            j1 = x;
            x = right;
            right = j1;
        }

        if (y < bottom) {
            j1 = y;
            y = bottom;
            bottom = j1;
        }

        Tessellator tessellator = Tessellator.func_178181_a();
        // The two capabilities switched here are switched back after the draw, so later drawing
        // finds them as this method assumes they started.
        GL11.glEnable(3042);
        GL11.glDisable(3553);
        RenderSystem.blendFuncSeparate(770, 771, 1, 0);
        GL11.glColor4f(r, g, b, alpha);
        BufferBuilder worldrenderer = tessellator.func_178180_c();
        worldrenderer.func_181668_a(7, DefaultVertexFormats.field_181705_e);
        worldrenderer.func_225582_a_((double) x, (double) bottom, 0.0D).func_181675_d();
        worldrenderer.func_225582_a_((double) right, (double) bottom, 0.0D).func_181675_d();
        worldrenderer.func_225582_a_((double) right, (double) y, 0.0D).func_181675_d();
        worldrenderer.func_225582_a_((double) x, (double) y, 0.0D).func_181675_d();
        tessellator.func_78381_a();
        GL11.glEnable(3553);
        GL11.glDisable(3042);
    }

    /**
     * Unpacks colour as 0xAARRGGBB, one byte per channel scaled to 0..1. For example, 0x80FF0000
     * gives alpha 128/255≈0.50, red 1.0, and green and blue 0. Masking with & 255 discards the
     * sign bits that the shift carries in from a negative colour.
     */
    public static void drawRect(int x, int y, int right, int bottom, int colour) {
        float alpha = (float) (colour >> 24 & 255) / 255.0F;
        float red = (float) (colour >> 16 & 255) / 255.0F;
        float green = (float) (colour >> 8 & 255) / 255.0F;
        float blue = (float) (colour & 255) / 255.0F;
        drawRect(x, y, right, bottom, red, green, blue, alpha);
    }

    /**
     * Texture coordinates are pixel offsets divided by tileWidth and tileHeight, so both must be
     * non-zero. For example, u=16, uwidth=16 and tileWidth=256 map to 0.0625..0.125, stretched
     * over width screen pixels.
     */
    public static void drawScaledCustomSizeModalRect(int x, int y, float u, float v,
            int uwidth, int vheight, int width, int height, float tileWidth,
            float tileHeight) {
        float f = 1.0F / tileWidth;
        float f1 = 1.0F / tileHeight;
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder vertexbuffer = tessellator.func_178180_c();
        vertexbuffer.func_181668_a(7, DefaultVertexFormats.field_181707_g);
        vertexbuffer.func_225582_a_((double) (x), (double) (y + height), 0.0D)
                .func_225583_a_(u * f, (v + (float) vheight) * f1).func_181675_d();
        vertexbuffer.func_225582_a_((double) (x + width), (double) (y + height),
                0.0D).func_225583_a_((u + (float) uwidth) * f,
                        (v + (float) vheight) * f1).func_181675_d();
        vertexbuffer.func_225582_a_((double) (x + width), (double) (y), 0.0D)
                .func_225583_a_((u + (float) uwidth) * f, v * f1).func_181675_d();
        vertexbuffer.func_225582_a_((double) (x), (double) (y), 0.0D)
                .func_225583_a_(u * f, v * f1).func_181675_d();
        tessellator.func_78381_a();
    }

    public static void DrawTooltips(MatrixStack matrixStack, int mouseX, int mouseY,
            ITextComponent TOOLTIPHOPPER) {
        Minecraft mc = Minecraft.func_71410_x();
        // Empty text draws nothing.
        if (TOOLTIPHOPPER.getString().length() > 0) {
            GuiUtils.drawHoveringText(matrixStack, Arrays.asList(TOOLTIPHOPPER), mouseX,
                    mouseY, mc.field_71462_r.field_230708_k_, mc.field_71462_r.field_230709_l_,
                    -1, mc.field_71466_p);
        }
    }

}
