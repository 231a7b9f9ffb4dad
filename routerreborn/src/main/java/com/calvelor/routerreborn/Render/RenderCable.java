/*
 * Draws a cable tile as textured boxes in the world. The render method picks a texture, then
 * passes each bounding box of a part to drawGenericCube, which writes six quads to the tessellator
 * and draws them at once. Core boxes come from parts[6]. For each non-null entry of sides, the
 * boxes of parts[0] are drawn again, turned toward that side by doRotate(i). Connector and sleeve
 * parts get a texture chosen by the connection type, and cable parts are drawn for extract, output
 * and normal connections.
 */
package com.calvelor.routerreborn.Render;

import com.calvelor.routerreborn.WIP.TileEntity.CableHandler.CablePart;
import com.calvelor.routerreborn.WIP.TileEntity.CableHandler.Connection;
import com.calvelor.routerreborn.WIP.TileEntity.CableHandler.ConnectionType;
import com.calvelor.routerreborn.WIP.TileEntity.CableHandler.EnumPart;
import com.calvelor.routerreborn.WIP.TileEntity.TileCable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.VertexBuffer;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;

import static org.lwjgl.opengl.GL11.GL_ONE_MINUS_SRC_ALPHA;
import static org.lwjgl.opengl.GL11.GL_QUADS;
import static org.lwjgl.opengl.GL11.GL_SMOOTH;
import static org.lwjgl.opengl.GL11.GL_SRC_ALPHA;

public class RenderCable extends TileEntitySpecialRenderer {
    public void func_180535_a(TileEntity te, double x, double y, double z, float partialTicks, int destroyStage) {
        ResourceLocation cable = new ResourceLocation("routerreborn:textures/blocks/cable2.png");
        ResourceLocation connector = new ResourceLocation("routerreborn:textures/blocks/connector.png");
        ResourceLocation connectori = new ResourceLocation("routerreborn:textures/blocks/connectori.png");
        ResourceLocation connectoro = new ResourceLocation("routerreborn:textures/blocks/connectoro.png");

        // The core uses the energy-side texture, not a cable texture.
        ResourceLocation core = new ResourceLocation("routerreborn:textures/blocks/energyside.png");
        Tessellator tessellator = Tessellator.func_178181_a();
        GlStateManager.func_179094_E();

        // Only TileCable tiles carry parts and sides, so any other tile entity draws nothing.
        if (!(te instanceof TileCable))return;
        TileCable tile = (TileCable) te;

        RenderHelper.func_74518_a();
        // Standard alpha blending: source alpha over one minus source alpha, so translucent texels
        // mix with what lies behind.
        GlStateManager.func_179112_b(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
        GlStateManager.func_179147_l();
        GlStateManager.func_179129_p();
        GlStateManager.func_179103_j(GL_SMOOTH);
        // Every box below is tinted to 60% on each colour channel; the colour is set back to 1 at
        // the end so later drawing is not tinted.
        GlStateManager.func_179124_c(0.6f, 0.6f, 0.6f);

        //Draw core
        if(tile.parts[6] != null){
            // The core texture is bound once, before the loops, and every core box is drawn with
            // it.
            Minecraft.func_71410_x().field_71446_o.func_110577_a(core);
            for(CablePart part : tile.parts[6]) {
                for(AxisAlignedBB ax : part.bounds) {
                    GlStateManager.func_179094_E();
                    // The offset is applied inside each per-box pair, so one box's transform never
                    // carries into the next.
                    GlStateManager.func_179137_b(x, y, z);
                    drawGenericCube(tessellator, ax.field_72340_a, ax.field_72338_b, ax.field_72339_c, ax.field_72336_d, ax.field_72337_e, ax.field_72334_f, true, tile);
                    GlStateManager.func_179121_F();
                }
            }
        }
        //Draw connections
        for (int i = 0; i < tile.sides.length; i++){
            // A null side has nothing connected, so that side is skipped. doRotate has no case for
            // side 0, so the boxes in parts[0] are laid out for side 0 and rotated for sides 1 to
            // 5.
            Connection con = tile.sides[i];
            if(con == null)continue;
            // The same part list is reused for every connected side; only the rotation differs.
            for(CablePart part : tile.parts[0]){
                //Draw interface
                if((part.partType == EnumPart.CONNECTOR || part.partType == EnumPart.SLEVE) && (con.type == ConnectionType.EXTRACT || con.type == ConnectionType.OUTPUT)){
                    // OUTPUT uses the connectori texture and EXTRACT uses connectoro; a NORMAL
                    // side never reaches this line, so it gets no connector.
                    Minecraft.func_71410_x().field_71446_o.func_110577_a(con.type==ConnectionType.OUTPUT ? connectori : connectoro);
                    for(AxisAlignedBB ax : part.bounds) {
                        GlStateManager.func_179094_E();
                        GlStateManager.func_179137_b(x, y, z);
                        // The rotation comes after the offset, so it turns the box about the
                        // block's own corner rather than the world origin.
                        doRotate(i);
                        drawGenericCube(tessellator, ax.field_72340_a, ax.field_72338_b, ax.field_72339_c, ax.field_72336_d, ax.field_72337_e, ax.field_72334_f, false, tile);
                        GlStateManager.func_179121_F();
                    }
                }
                //Draw cable
                if(part.partType == EnumPart.CABLE && (con.type == ConnectionType.EXTRACT || con.type == ConnectionType.OUTPUT || con.type == ConnectionType.NORMAL)){
                    Minecraft.func_71410_x().field_71446_o.func_110577_a(cable);
                    for(AxisAlignedBB ax : part.bounds) {
                        GlStateManager.func_179094_E();
                        GlStateManager.func_179137_b(x, y, z);
                        doRotate(i);
                        drawGenericCube(tessellator, ax.field_72340_a, ax.field_72338_b, ax.field_72339_c, ax.field_72336_d, ax.field_72337_e, ax.field_72334_f, false, tile);
                        GlStateManager.func_179121_F();
                    }
                }
            }
        }


        // Undoes the state set before drawing, then closes the outer GlStateManager pair opened at
        // the start of the method.
        RenderHelper.func_74519_b();
        GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f); // Reset color
        GlStateManager.func_179084_k();
        GlStateManager.func_179121_F();
    }

    /**
     * Turns the current transform so boxes laid out for side 0 face the given side. Each rotation
     * pivots about the block corner and moves the box out of its block, and the final one-unit
     * translation moves it back. For example, side 3 rotates -90 degrees about X, then shifts by
     * (0, -1, 0) in the rotated frame. Side 0, and any value outside 1 to 5, leaves the transform
     * unchanged.
     */
    void doRotate(int side){
        switch (side){
            case 1:
                GlStateManager.func_179114_b(-180, 0, 0, 1);
                GlStateManager.func_179114_b(-90, 0, 1, 0);
                GlStateManager.func_179109_b(0, -1, 0);
                break;
            case 2:
                GlStateManager.func_179114_b(90, 1, 0, 0);
                GlStateManager.func_179114_b(90, 0, 1, 0);
                break;
            case 3:
                GlStateManager.func_179114_b(-90, 1, 0, 0);
                GlStateManager.func_179109_b(0, -1, 0);
                break;
            case 4: //X- side
                GlStateManager.func_179114_b(-90, 1, 0, 0);
                GlStateManager.func_179114_b(-90, 0, 0, 1);
                GlStateManager.func_179114_b(-90, 0, 1, 0);
                GlStateManager.func_179109_b(0, 0, -1);
                break;
            case 5: //X+ side
                GlStateManager.func_179114_b(-90, 1, 0, 0);
                GlStateManager.func_179114_b(-90, 0, 0, 1);
                GlStateManager.func_179114_b(-180, 0, 0, 1);
                GlStateManager.func_179109_b(-1, -1, 0);
                break;
        }
    }

    /**
     * Writes one axis-aligned box as 24 vertices, four per face, using the caller's current
     * transform. It then draws at once, so each call is a separate draw.
     */
    private void drawGenericCube(Tessellator t, double x0, double y0, double z0, double x1, double y1, double z1, boolean ignoreUV, TileEntity tile) {
        VertexBuffer w = t.func_178180_c();
        // max is the upper texture coordinate used on every face; at 1 each face shows the whole
        // texture once.
        float max = 1;
        float min = 0;

        if(ignoreUV){
            max = 1;
            min = 0;
        }

        // Each group of four vertices below forms one quad. Each vertex sets its position, then
        // its texture coordinate, then ends.
        w.func_181668_a(GL_QUADS, DefaultVertexFormats.field_181707_g);
        // Bottom face
        w.func_181662_b(x0, y0, z0).func_187315_a(max, max).func_181675_d();
        w.func_181662_b(x1, y0, z0).func_187315_a(0.0, max).func_181675_d();
        w.func_181662_b(x1, y0, z1).func_187315_a(0.0, 0.0).func_181675_d();
        w.func_181662_b(x0, y0, z1).func_187315_a(max, 0.0).func_181675_d();

        // Top face
        w.func_181662_b(x0, y1, z0).func_187315_a(max, max).func_181675_d();
        w.func_181662_b(x0, y1, z1).func_187315_a(0.0, max).func_181675_d();
        w.func_181662_b(x1, y1, z1).func_187315_a(0.0, 0.0).func_181675_d();
        w.func_181662_b(x1, y1, z0).func_187315_a(max, 0.0).func_181675_d();

        // X+ face
        w.func_181662_b(x1, y0, z0).func_187315_a(0.0, 0.0).func_181675_d();
        w.func_181662_b(x1, y1, z0).func_187315_a(max, 0.0).func_181675_d();
        w.func_181662_b(x1, y1, z1).func_187315_a(max, max).func_181675_d();
        w.func_181662_b(x1, y0, z1).func_187315_a(0.0, max).func_181675_d();

        // X- face
        w.func_181662_b(x0, y0, z0).func_187315_a(0.0, max).func_181675_d();
        w.func_181662_b(x0, y0, z1).func_187315_a(0.0, 0.0).func_181675_d();
        w.func_181662_b(x0, y1, z1).func_187315_a(max, 0.0).func_181675_d();
        w.func_181662_b(x0, y1, z0).func_187315_a(max, max).func_181675_d();


        // Z+ face
        w.func_181662_b(x1, y1, z1).func_187315_a(max, max).func_181675_d();
        w.func_181662_b(x0, y1, z1).func_187315_a(max, 0.0).func_181675_d();
        w.func_181662_b(x0, y0, z1).func_187315_a(0.0, 0.0).func_181675_d();
        w.func_181662_b(x1, y0, z1).func_187315_a(0.0, max).func_181675_d();

        // Z- face
        w.func_181662_b(x1, y1, z0).func_187315_a(max, 0.0).func_181675_d();
        w.func_181662_b(x1, y0, z0).func_187315_a(0.0, 0.0).func_181675_d();
        w.func_181662_b(x0, y0, z0).func_187315_a(0.0, max).func_181675_d();
        w.func_181662_b(x0, y1, z0).func_187315_a(max, max).func_181675_d();


        // The box is drawn here, so the transform active at this call is the one applied to it.
        t.func_78381_a();
    }
}
