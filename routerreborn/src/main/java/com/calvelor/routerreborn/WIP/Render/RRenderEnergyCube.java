/*
 * Draws a tile's stored energy as a tinted box inside the block, whose height is the stored
 * fraction of capacity. The render method sets up the transform and computes that fraction from
 * the tile's UP-side energy values, then drawGenericCube emits the box faces with the bound
 * texture. The tile passed in must be a TileEnergyStorage, or the casts throw.
 */
package com.calvelor.routerreborn.WIP.Render;

import com.calvelor.routerreborn.WIP.TileEntity.TileEnergyStorage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.VertexBuffer;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;

public class RRenderEnergyCube extends TileEntitySpecialRenderer {

    private static final ResourceLocation texture = new ResourceLocation("routerreborn:textures/blocks/lamp_top.png");
    private static final ResourceLocation texture2 = new ResourceLocation("routerreborn:textures/blocks/level.png");
    private powercube modelChest = new powercube();

    public RRenderEnergyCube() {

    }

    /**
     * Pushes a matrix, places and flips the origin, binds the texture, tints and scales, draws,
     * then pops, so the transform does not leak into later renders.
     */
    @Override
    public void func_180535_a(TileEntity te, double x, double y, double z, float partialTicks, int destroyStage) {
        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x + 0.5, y + 1.5, z + 0.5);

        // After the move to 1.5 above the block, this 180-degree turn about Z flips the y axis, so
        // later positive y offsets go downward from there.
        GlStateManager.func_179114_b(180F, 0F, 0F, 1F);
        Minecraft.func_71410_x().field_71446_o.func_110577_a(texture);
        double stored = ((TileEnergyStorage) te).getEnergyStored(EnumFacing.UP);
        double maxstored = ((TileEnergyStorage) te).getMaxEnergyStored(EnumFacing.UP);
        // With maxstored zero, the double division gives NaN or infinity rather than throwing.
        double maxy = stored / maxstored;
        // Fill level: a cube whose height is the stored fraction
        GlStateManager.func_179124_c(1f, 0.1f, 0.1f);
        // Worked example: maxy 0.5 gives an offset of 1.0, and the scaled box spans 1.0 to 1.44 in
        // the flipped frame, which is y+0.06 to y+0.5 in the world. With maxy 1, the box spans
        // y+0.06 to y+0.94, so the bottom stays fixed and the top rises with the fill.
        GlStateManager.func_179137_b(-0.44, 1.44 - maxy * .88, -0.44);
        // The 0.88 scale with the -0.44 x and z offsets centres a box 0.88 wide, leaving 0.06 on
        // each side.
        GlStateManager.func_179139_a(.88, .88, .88);
        drawGenericCube(Tessellator.func_178181_a(), 0, 0, 0, 1, maxy, 1);
        GlStateManager.func_179121_F();
    }

    /**
     * Emits only the four vertical faces (x1, x0, z1, z0) and no top or bottom quad. Each face is
     * its own begin-and-draw pass with position and texture coordinates.
     */
    private void drawGenericCube(Tessellator t, double x0, double y0, double z0, double x1, double y1, double z1) {
        VertexBuffer w = t.func_178180_c();

        w.func_181668_a(7, DefaultVertexFormats.field_181707_g);
        // Texture coordinates run 0 to 1 across every face whatever the box size, so the whole
        // texture stretches over the current fill height.
        w.func_181662_b(x1, y1, z1).func_187315_a(1, 1).func_181675_d();
        w.func_181662_b(x1, y0, z1).func_187315_a(1, 0).func_181675_d();
        w.func_181662_b(x1, y0, z0).func_187315_a(0, 0).func_181675_d();
        w.func_181662_b(x1, y1, z0).func_187315_a(0, 1).func_181675_d();
        t.func_78381_a();
        w.func_181668_a(7, DefaultVertexFormats.field_181707_g);
        w.func_181662_b(x0, y0, z0).func_187315_a(1, 0).func_181675_d();
        w.func_181662_b(x0, y0, z1).func_187315_a(0, 0).func_181675_d();
        w.func_181662_b(x0, y1, z1).func_187315_a(0, 1).func_181675_d();
        w.func_181662_b(x0, y1, z0).func_187315_a(1, 1).func_181675_d();
        t.func_78381_a();
        //side

        w.func_181668_a(7, DefaultVertexFormats.field_181707_g);
        w.func_181662_b(x1, y1, z1).func_187315_a(0, 1).func_181675_d();
        w.func_181662_b(x0, y1, z1).func_187315_a(1, 1).func_181675_d();
        w.func_181662_b(x0, y0, z1).func_187315_a(1, 0).func_181675_d();
        w.func_181662_b(x1, y0, z1).func_187315_a(0, 0).func_181675_d();
        t.func_78381_a();
        w.func_181668_a(7, DefaultVertexFormats.field_181707_g);
        w.func_181662_b(x1, y1, z0).func_187315_a(1, 1).func_181675_d();
        w.func_181662_b(x1, y0, z0).func_187315_a(1, 0).func_181675_d();
        w.func_181662_b(x0, y0, z0).func_187315_a(0, 0).func_181675_d();
        w.func_181662_b(x0, y1, z0).func_187315_a(0, 1).func_181675_d();
        t.func_78381_a();
    }

}
