/*
 * Draws, after the world render, an outline around the selected range of each tile entity held in
 * the public static toRender collection. For each live entry it builds a box from the
 * per-direction ranges and Y offset and places it relative to the player's interpolated position.
 * TileFarmAreaRenderer draws the box. Entries whose func_145837_r() is true are then dropped from
 * the collection.
 */
package com.calvelor.routerreborn.lib.events;

import com.calvelor.routerreborn.lib.gui.modules.rangeselect.IGuiRangeSelectTile;
import com.calvelor.routerreborn.lib.renderer.TileFarmAreaRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

public class ClientEvents {

  /**
   * Holds the list of registered bounding boxes to render
   */
  public static Collection<TileEntity> toRender = new ArrayList<>();

  @SubscribeEvent
  public void renderWorldLastEvent(RenderWorldLastEvent evt) {
    // Returning here when nothing is queued skips every GL state change below, so those changes
    // are always paired with the reset at the end.
    if (toRender.size() == 0) {
      return;
    }

    Minecraft.func_71410_x();
    EntityPlayerSP player = Minecraft.func_71410_x().field_71439_g;
    // get interpolated view entity position
    TileFarmAreaRenderer renderer;
    renderer = new TileFarmAreaRenderer();

    Tessellator tessellator = Tessellator.func_178181_a();
    // This is a linear blend of the previous and current coordinate. With field_70142_S 10,
    // field_70165_t 11 and partial ticks 0.25, interpX is 10.25.
    double interpX =
        ((EntityPlayer) player).field_70142_S
            + (((EntityPlayer) player).field_70165_t - ((EntityPlayer) player).field_70142_S)
                * evt.getPartialTicks();
    double interpY =
        ((EntityPlayer) player).field_70137_T
            + (((EntityPlayer) player).field_70163_u - ((EntityPlayer) player).field_70137_T)
                * evt.getPartialTicks();
    double interpZ =
        ((EntityPlayer) player).field_70136_U
            + (((EntityPlayer) player).field_70161_v - ((EntityPlayer) player).field_70136_U)
                * evt.getPartialTicks();
    GlStateManager.func_179147_l();
    GlStateManager.func_179120_a(770, 771, 1, 0);
    GlStateManager.func_179090_x();

    // Entries are collected here and removed after the loop, because removing from toRender while
    // iterating it would throw ConcurrentModificationException.
    List<TileEntity> toRemove = new ArrayList<>();

    GlStateManager.func_179129_p();
    for (TileEntity tileEntity : toRender) {
      if (tileEntity.func_145837_r()) {
        toRemove.add(tileEntity);

      } else {
        double doubleX = tileEntity.func_174877_v().func_177958_n();
        double doubleY = tileEntity.func_174877_v().func_177956_o();
        double doubleZ = tileEntity.func_174877_v().func_177952_p();
        // Every queued tile must implement IGuiRangeSelectTile; any other type fails this cast
        // with ClassCastException.
        IGuiRangeSelectTile t = (IGuiRangeSelectTile) tileEntity;
        // The box is in coordinates relative to the tile. With WEST range 2 and EAST range 3, X
        // spans -2 to 4, six blocks including the tile's own column. Y covers one block starting
        // at getOffsetY().
        AxisAlignedBB range =
            new AxisAlignedBB(
                -t.getRange(EnumFacing.WEST),
                t.getOffsetY(),
                -t.getRange(EnumFacing.NORTH),
                t.getRange(EnumFacing.EAST) + 1,
                t.getOffsetY() + 1,
                t.getRange(EnumFacing.SOUTH) + 1);

        // The range box is shifted by the tile's block position and back by the interpolated
        // player position, giving the viewer-relative coordinates that drawOutlinedBoundingBox
        // receives.
        AxisAlignedBB boundingBox =
            range
                .func_72314_b(-0.012000000094994903, -0.012000000094994903, -0.012000000094994903)
                .func_72317_d(-interpX, -interpY, -interpZ)
                .func_72317_d(doubleX, doubleY, doubleZ);
        GlStateManager.func_179132_a(true);
        renderer.drawOutlinedBoundingBox(
            t,
            tessellator,
            boundingBox.field_72340_a,
            boundingBox.field_72338_b,
            boundingBox.field_72339_c,
            boundingBox.field_72336_d,
            boundingBox.field_72337_e,
            boundingBox.field_72334_f);
      }
    }
    GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
    GlStateManager.func_179126_j();
    GlStateManager.func_179089_o();
    GlStateManager.func_179132_a(true);
    GlStateManager.func_179098_w();
    GlStateManager.func_179084_k();

    if (toRemove.size() > 0) {
      for (TileEntity tileEntity : toRemove) {
        toRender.remove(tileEntity);
      }
    }
  }

}
