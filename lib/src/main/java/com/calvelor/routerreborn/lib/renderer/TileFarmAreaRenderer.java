/*
 * Draws, for a range-select tile whose range display is on, a translucent green box over its
 * working area, plus a darker edge outline and an opaque green one. The render callback translates
 * to the tile's render offset and calls doRender. doRender saves all GL attributes, sets blending
 * and colour, and builds the box extents from the tile's per-side ranges. drawOutlinedBoundingBox
 * then fades or skips the box by squared distance to the player, emits its six faces through four
 * helpers and two inline blocks, and outlines the edges with drawSelectionBoundingBox. Finally
 * doRender restores the state it changed.
 */
package com.calvelor.routerreborn.lib.renderer;

import com.calvelor.routerreborn.lib.gui.modules.rangeselect.IGuiRangeSelectTile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.VertexBuffer;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;

import org.lwjgl.opengl.GL11;

public class TileFarmAreaRenderer extends TileEntitySpecialRenderer {
	


	    /**
	     * Emits the face lying in the plane minY as four corner vertices, each with a pair of
	     * floats in 0..1, and flushes them through the tessellator as one batch.
	     */
	    private static void drawOutlinedBottom(IGuiRangeSelectTile tile, VertexBuffer renderer, Tessellator tessellator, double minX, double minY, double minZ,
	    		double maxX, double maxY, double maxZ, ItemStack currentCammo) {


	        renderer.func_181668_a(7, DefaultVertexFormats.field_181707_g);
	        renderer.func_181662_b((double) minX, (double) minY, (double) minZ).func_187315_a(1.0F, 1.0F).func_181675_d();
	        renderer.func_181662_b((double) maxX, (double) minY, (double) minZ).func_187315_a(0.0F, 1.0F).func_181675_d();
	        renderer.func_181662_b((double) maxX, (double) minY, (double) maxZ).func_187315_a(0.0F, 0.0F).func_181675_d();
	        renderer.func_181662_b((double) minX, (double) minY, (double) maxZ).func_187315_a(1.0F, 0.0F).func_181675_d();
	        tessellator.func_78381_a();

	    }

	    /**
	     * Same pattern for the face in the plane maxY, walking its corners from (minX, minZ) round
	     * to (maxX, minZ).
	     */
	    private static void drawOutlinedTop(IGuiRangeSelectTile tile, VertexBuffer renderer, Tessellator tessellator, double minX, double minY, double minZ,
	    		double maxX, double maxY, double maxZ, ItemStack currentCammo) {

	        renderer.func_181668_a(7, DefaultVertexFormats.field_181707_g);
	        renderer.func_181662_b((double) minX, (double) maxY, (double) minZ).func_187315_a(1.0F, 1.0F).func_181675_d();
	        renderer.func_181662_b((double) minX, (double) maxY, (double) maxZ).func_187315_a(0.0F, 1.0F).func_181675_d();
	        renderer.func_181662_b((double) maxX, (double) maxY, (double) maxZ).func_187315_a(0.0F, 0.0F).func_181675_d();
	        renderer.func_181662_b((double) maxX, (double) maxY, (double) minZ).func_187315_a(1.0F, 0.0F).func_181675_d();
	        tessellator.func_78381_a();
	    }

	    /**
	     * Face in the plane maxX; the second float of each vertex is 1 at maxY and 0 at minY.
	     */
	    private static void drawOutlinedPosX(IGuiRangeSelectTile tile, VertexBuffer renderer, Tessellator tessellator, double minX, double minY, double minZ,
	    		double maxX, double maxY, double maxZ, ItemStack currentCammo) {

	        renderer.func_181668_a(7, DefaultVertexFormats.field_181707_g);
	        renderer.func_181662_b((double) maxX, (double) maxY, (double) maxZ).func_187315_a(1.0F,1.0F).func_181675_d();
	        renderer.func_181662_b((double) maxX, (double) minY, (double) maxZ).func_187315_a(1.0F,0.0F).func_181675_d();
	        renderer.func_181662_b((double) maxX, (double) minY, (double) minZ).func_187315_a(0.0F,0.0F).func_181675_d();
	        renderer.func_181662_b((double) maxX, (double) maxY, (double) minZ).func_187315_a(0.0F, 1.0F).func_181675_d();
	        tessellator.func_78381_a();
	    }

	    /**
	     * Face in the plane minX, starting from its two bottom corners at minY and ending at the
	     * top.
	     */
	    private static void drawOutlinedNegX(IGuiRangeSelectTile tile, VertexBuffer renderer, Tessellator tessellator, double minX, double minY, double minZ,
	    		double maxX, double maxY, double maxZ, ItemStack currentCammo) {

	        renderer.func_181668_a(7, DefaultVertexFormats.field_181707_g);
	        renderer.func_181662_b((double) minX, (double) minY, (double) minZ).func_187315_a(1.0F, 0.0F).func_181675_d();
	        renderer.func_181662_b((double) minX, (double) minY, (double) maxZ).func_187315_a(0.0F, 0.0F).func_181675_d();
	        renderer.func_181662_b((double) minX, (double) maxY, (double) maxZ).func_187315_a(0.0F, 1.0F).func_181675_d();
	        renderer.func_181662_b((double) minX, (double) maxY, (double) minZ).func_187315_a(1.0F, 1.0F).func_181675_d();
	        tessellator.func_78381_a();
	    }

	    /**
	     * Draws the filled faces and edge outline of a box given in render-relative coordinates
	     * and returns true. It returns false, having drawn nothing, when the tile is null or the
	     * squared distance to the player exceeds 4000.
	     */
	    public static boolean drawOutlinedBoundingBox(IGuiRangeSelectTile tile, Tessellator tessellator, double minX, double minY, double minZ, double maxX,
	    		double maxY, double maxZ)
	    {
	        VertexBuffer renderer = tessellator.func_178180_c();

	        if (tile == null) return false;
	        // Squared distance between the player's block position and the tile's position; the
	        // cast requires the tile to be a TileEntity.
	        double range = new BlockPos(Minecraft.func_71410_x().field_71439_g.field_70165_t, Minecraft.func_71410_x().field_71439_g.field_70163_u,
	                Minecraft.func_71410_x().field_71439_g.field_70161_v).func_177951_i(((TileEntity) tile).func_174877_v());
	        // Base face alpha, used unchanged at 3000 or closer; the outline later uses twice this
	        // value.
	        float alpha = 0.201f;

	                // fade the box out between 3000 and 4000 squared distance from the player
	                if (range > 3000) if (range > 4000) return false;
	                else {
	                    // The first else binds to the inner if, so this branch runs for 3000 <
	                    // range <= 4000 and the last else for range <= 3000. Example: range 3500
	                    // gives b = 500 and alpha = 0.201 / 1000 * 500 = 0.1005, falling linearly
	                    // to 0 at 4000.
	                    double b = 4000 - range;
	                    alpha = (float) ((alpha / 1000F) * b);
	                    GlStateManager.func_179131_c(0.0F, 1.0F, 0.0F, alpha);
	                } else {
	                    // At or within 3000 the faces keep the full 0.201 alpha.
	                    GlStateManager.func_179131_c(0.0F, 1.0F, 0.0F, alpha);

	                }
	        // Lets fragments pass only where alpha is below 1.0 while the faces and outline are
	        // drawn; the alpha test is set to pass alpha of at least 0.1 before returning.
	        GL11.glAlphaFunc(GL11.GL_LESS, 1.0f);
	 
	                drawOutlinedBottom(tile,renderer,tessellator, minX, minY, minZ   ,   maxX,  maxY, maxZ, null);
	                drawOutlinedTop(tile,renderer,tessellator, minX, minY, minZ   ,   maxX,   maxY, maxZ, null);
	                drawOutlinedPosX(tile,renderer,tessellator, minX, minY, minZ   ,   maxX,  maxY, maxZ, null);
	                drawOutlinedNegX(tile,renderer,tessellator, minX, minY, minZ   ,   maxX,  maxY, maxZ, null);
	                // The face in the plane maxZ, emitted inline in the same four-vertex pattern
	                // as the helpers.
	                renderer.func_181668_a(7, DefaultVertexFormats.field_181707_g);
	                renderer.func_181662_b((double) maxX, (double) maxY, (double) maxZ).func_187315_a(0.0F, 1.0F).func_181675_d();
	                renderer.func_181662_b((double) minX, (double) maxY, (double) maxZ).func_187315_a(1.0F, 1.0F).func_181675_d();
	                renderer.func_181662_b((double) minX, (double) minY, (double) maxZ).func_187315_a(1.0F, 0.0F).func_181675_d();
	                renderer.func_181662_b((double) maxX, (double) minY, (double) maxZ).func_187315_a(0.0F, 0.0F).func_181675_d();
	                tessellator.func_78381_a();

	                // The face in the plane minZ, completing the six faces of the box.
	                renderer.func_181668_a(7, DefaultVertexFormats.field_181707_g);
	                renderer.func_181662_b((double) maxX, (double) maxY, (double) minZ).func_187315_a(1.0F, 1.0F).func_181675_d();
	                renderer.func_181662_b((double) maxX, (double) minY, (double) minZ).func_187315_a(1.0F, 0.0F).func_181675_d();
	                renderer.func_181662_b((double) minX, (double) minY, (double) minZ).func_187315_a(0.0F, 0.0F).func_181675_d();
	                renderer.func_181662_b((double) minX, (double) maxY, (double) minZ).func_187315_a(0.0F, 1.0F).func_181675_d();
	                tessellator.func_78381_a();

	                // Darker green with twice the face alpha, e.g. 0.402 close up or 0.201 at
	                // range 3500.
	                GlStateManager.func_179131_c(0.0F, 0.4F, 0.0F, alpha*2);


	                GL11.glLineWidth(2f);
	                // Two-pixel lines trace the same box's edges over the filled faces.
	                drawSelectionBoundingBox(minX, minY, minZ,maxX, maxY, maxZ, 0, 0.5F, 0);
	                // Resets the colour to opaque white so later drawing is not tinted.
	                GlStateManager.func_179131_c(1f,1f,1f, 1.0F);
	        GL11.glAlphaFunc(GL11.GL_GEQUAL, 0.1f);
	        return true;


	    }

	    /**
	     * Traces the twelve edges of the box. The bottom and top rectangles are drawn as
	     * five-point strips that repeat their first corner to close, then the four vertical edges
	     * as separate point pairs.
	     */
	    public static void drawSelectionBoundingBox(double minX, double minY, double minZ, double maxX, double maxY, double maxZ, float red,float green,float blue)
	    {
	        Tessellator tessellator = Tessellator.func_178181_a();
	        VertexBuffer vertexbuffer = tessellator.func_178180_c();
	        vertexbuffer.func_181668_a(GL11.GL_LINE_STRIP, DefaultVertexFormats.field_181705_e);
	        vertexbuffer.func_181662_b(minX, minY, minZ).func_181675_d();
	        vertexbuffer.func_181662_b(maxX, minY, minZ).func_181675_d();
	        vertexbuffer.func_181662_b(maxX, minY, maxZ).func_181675_d();
	        vertexbuffer.func_181662_b(minX, minY, maxZ).func_181675_d();
	        vertexbuffer.func_181662_b(minX, minY, minZ).func_181675_d();
	        tessellator.func_78381_a();
	        vertexbuffer.func_181668_a(GL11.GL_LINE_STRIP, DefaultVertexFormats.field_181705_e);
	        vertexbuffer.func_181662_b(minX, maxY, minZ).func_181675_d();
	        vertexbuffer.func_181662_b(maxX, maxY, minZ).func_181675_d();
	        vertexbuffer.func_181662_b(maxX, maxY, maxZ).func_181675_d();
	        vertexbuffer.func_181662_b(minX, maxY, maxZ).func_181675_d();
	        vertexbuffer.func_181662_b(minX, maxY, minZ).func_181675_d();
	        tessellator.func_78381_a();
	        vertexbuffer.func_181668_a(GL11.GL_LINES, DefaultVertexFormats.field_181705_e);
	        vertexbuffer.func_181662_b(minX, minY, minZ).func_181675_d();
	        vertexbuffer.func_181662_b(minX, maxY, minZ).func_181675_d();
	        vertexbuffer.func_181662_b(maxX, minY, minZ).func_181675_d();
	        vertexbuffer.func_181662_b(maxX, maxY, minZ).func_181675_d();
	        vertexbuffer.func_181662_b(maxX, minY, maxZ).func_181675_d();
	        vertexbuffer.func_181662_b(maxX, maxY, maxZ).func_181675_d();
	        vertexbuffer.func_181662_b(minX, minY, maxZ).func_181675_d();
	        vertexbuffer.func_181662_b(minX, maxY, maxZ).func_181675_d();
	        tessellator.func_78381_a();
	    }
	    /**
	     * The translation moves the origin to the given offsets, so the box is drawn relative to
	     * the block, and the matrix push and pop keep it from reaching other renderers. The cast
	     * requires this renderer to be used only for tiles implementing IGuiRangeSelectTile.
	     */
	    @Override
	    public void func_180535_a(TileEntity tile, double x, double y, double z, float partialTicks, int destroyStage)
	    {
	        GL11.glPushMatrix();
	        GL11.glTranslated(x, y, z);
	        doRender((IGuiRangeSelectTile) tile);
	        GL11.glPopMatrix();
	    }

	    /**
	     * Returns true for range-select tiles whose range is shown; any other tile, or a hidden
	     * range, falls through to the superclass answer.
	     */
	    @Override
	    public boolean func_188185_a(TileEntity te)
	    {
	    	if (te instanceof IGuiRangeSelectTile)
	        if (((IGuiRangeSelectTile) te).getShowRange()) return true;
	        return super.func_188185_a(te);
	    }

	    public void doRender(IGuiRangeSelectTile tile)
	    {

	        // When the range is hidden, nothing is drawn and no GL state is touched.
	        if (!tile.getShowRange()) return;

	        // Saves every GL attribute group so the final pop restores what the GL11 calls below
	        // change.
	        GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
	        GlStateManager.func_179147_l();
	        GlStateManager.func_179120_a(770, 771, 1, 0);
	        GlStateManager.func_179131_c(0.0F, 1.0F, 0.0F, 0.4F);
	        GL11.glColor4f(0f, 254f, 0f, 0.4f);
	        GL11.glLineWidth(1f);
	        GlStateManager.func_179090_x();
	        // Paired with the true call after drawing, which undoes it.
	        GlStateManager.func_179132_a(false);
	        
	        
	        
	        GL11.glColor4f(0f, 254f, 0f, 0.4f);
	        // Box extents relative to the tile: x from -W to E, z from -N to S, and y from the UP
	        // range to one above it. With all four sides at 10 and UP at 0, that is x and z from
	        // -10 to 10 and y from 0 to 1, a slab 20 by 20 by 1 blocks.
	        drawOutlinedBoundingBox(tile,Tessellator.func_178181_a(),-tile.getRange(EnumFacing.WEST),tile.getRange(EnumFacing.UP),-tile.getRange(EnumFacing.NORTH),tile.getRange(EnumFacing.EAST),tile.getRange(EnumFacing.UP)+1,tile.getRange(EnumFacing.SOUTH));
	        

	        GL11.glColor4f(0f, 254f, 0f, 1f);
	        // Opaque outline of the same box, drawn even when drawOutlinedBoundingBox returned
	        // false because of distance.
	        drawSelectionBoundingBox(-tile.getRange(EnumFacing.WEST),tile.getRange(EnumFacing.UP),-tile.getRange(EnumFacing.NORTH),tile.getRange(EnumFacing.EAST),tile.getRange(EnumFacing.UP)+1,tile.getRange(EnumFacing.SOUTH),0,1f,0);
	        GlStateManager.func_179089_o();
	        // Reverses the false call made before drawing.
	        GlStateManager.func_179132_a(true);
	        GlStateManager.func_179098_w();
	        GlStateManager.func_179084_k();
	        // Restores the attribute groups saved at the start.
	        GL11.glPopAttrib();

	    }



	}
