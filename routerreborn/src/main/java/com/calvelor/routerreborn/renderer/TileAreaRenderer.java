/*
 * Draws the range of a block entity that offers range selection, as a one-block-tall tinted box
 * plus twelve outline lines. extractRenderState turns either the tile's work area or its four
 * directional ranges into a west/north offset, a size and a vertical offset. submit draws only
 * when show is set and hands the drawing to submitArea, which subclasses may replace. quad and
 * line write the vertices.
 */
package com.calvelor.routerreborn.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.calvelor.routerreborn.gui.block.modules.IGuiRangeSelectTile;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractGuiTile;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Draws the selected range of a tile, when it is shown, as a translucent
 * tinted box with outlined edges. Tiles with a work area use that area;
 * others use their directional ranges and vertical offset.
 */
public class TileAreaRenderer<T extends BlockEntity & IGuiRangeSelectTile> implements BlockEntityRenderer<T, TileAreaRenderer.State> {

  @Override
  public AABB getRenderBoundingBox(T blockEntity) {
    // Gui tiles give their own render box. Any other tile is bounded by just its own block.
    if (blockEntity instanceof AbstractGuiTile guiTile) {
      return guiTile.getRenderBoundingBox();
    }
    return new AABB(blockEntity.getBlockPos());
  }

  public static final Identifier AREA_TINT = Identifier.fromNamespaceAndPath("routerreborn", "textures/block/areatint.png");

  /**
   * colorFromFloat takes alpha first. The fill is pure green at 0.6 alpha, and the lines are dark
   * green at 0.4 alpha.
   */
  private static final int FILL_COLOR = ARGB.colorFromFloat(0.6F, 0.0F, 1.0F, 0.0F);
  private static final int LINE_COLOR = ARGB.colorFromFloat(0.4F, 0.0F, 0.2F, 0.0F);

  public static class State extends BlockEntityRenderState {
    public boolean show;
    /**
     * west and north are block distances from the tile back to the area's low x and z edges.
     * offsetY is the area's bottom relative to the tile.
     */
    public int west, north, sizeX, sizeZ, offsetY;
  }

  public TileAreaRenderer(BlockEntityRendererProvider.Context context) {
  }

  @Override
  public State createRenderState() {
    return new State();
  }

  @Override
  public boolean shouldRenderOffScreen() {
    // The area reaches beyond the tile's block, so drawing goes on even when the block itself is
    // off screen.
    return true;
  }

  @Override
  public int getViewDistance() {
    return 256;
  }

  @Override
  public void extractRenderState(T tile, State state, float partialTicks, Vec3 cameraPosition, ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
    BlockEntityRenderer.super.extractRenderState(tile, state, partialTicks, cameraPosition, breakProgress);
    state.show = tile.getShowRange();
    // When show is false the remaining fields are left as they were, and submit returns before
    // reading them.
    if (!state.show) return;
    if (tile instanceof AbstractGuiTile guiTile) {
      BoundingBox area = guiTile.getWorkArea();
      state.west = tile.getBlockPos().getX() - area.minX();
      state.north = tile.getBlockPos().getZ() - area.minZ();
      state.offsetY = area.minY() - tile.getBlockPos().getY();
      // Spans count blocks inclusively. With the tile at x=10 and the area from 7 to 13, west=3
      // and sizeX=7.
      state.sizeX = area.getXSpan();
      state.sizeZ = area.getZSpan();
      return;
    }
    state.west = tile.getRange(Direction.WEST);
    state.north = tile.getRange(Direction.NORTH);
    // Both sides plus the tile's own column. West 2 and east 3 give sizeX=6.
    state.sizeX = tile.getRange(Direction.WEST) + tile.getRange(Direction.EAST) + 1;
    state.sizeZ = tile.getRange(Direction.NORTH) + tile.getRange(Direction.SOUTH) + 1;
    state.offsetY = tile.getOffsetY();
  }

  @Override
  public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
    if (!state.show) return;
    submitArea(state, poseStack, collector);
  }

  protected void submitArea(State state, PoseStack poseStack, SubmitNodeCollector collector) {
    poseStack.pushPose();
    // This moves the origin to the area's low-x, low-z corner at the offset height, so the box can
    // be built from 0 to its size.
    poseStack.translate(-state.west, state.offsetY, -state.north);

    int light = state.lightCoords;
    final float F = 0.001F;
    // Padding by F on every side keeps the faces just outside the block surfaces they cover. The
    // height is always one block.
    float x0 = -F, y0 = -F, z0 = -F, x1 = -F + state.sizeX + 2 * F, y1 = 1 + F, z1 = -F + state.sizeZ + 2 * F;
    collector.submitCustomGeometry(poseStack, RenderTypes.entityTranslucent(AREA_TINT), (pose, b) -> {
      quad(b, pose, light, x0, y0, z0, x0, y1, z0, x1, y1, z0, x1, y0, z0, 0, 0, -1);
      quad(b, pose, light, x0, y1, z1, x0, y0, z1, x1, y0, z1, x1, y1, z1, 0, 0, 1);
      quad(b, pose, light, x0, y1, z0, x0, y0, z0, x0, y0, z1, x0, y1, z1, -1, 0, 0);
      quad(b, pose, light, x1, y0, z0, x1, y1, z0, x1, y1, z1, x1, y0, z1, 1, 0, 0);
      quad(b, pose, light, x0, y0, z0, x1, y0, z0, x1, y0, z1, x0, y0, z1, 0, -1, 0);
      quad(b, pose, light, x0, y1, z1, x1, y1, z1, x1, y1, z0, x0, y1, z0, 0, 1, 0);
    });
    // Outline of the twelve box edges.
    float gap = 0.0001F;
    // The top line is raised above the fill's top at 1+F, and the other edges sit just outside the
    // zero planes.
    float x1g = -gap + state.sizeX + 2 * gap, y1g = 1.0038999F, z1g = -gap + state.sizeZ + 2 * gap;
    collector.submitCustomGeometry(poseStack, RenderTypes.linesTranslucent(), (pose, b) -> {
      line(b, pose, -gap, y1g, -gap, x1g, y1g, -gap);
      line(b, pose, x1g, y1g, -gap, x1g, y1g, z1g);
      line(b, pose, x1g, y1g, z1g, -gap, y1g, z1g);
      line(b, pose, -gap, y1g, z1g, -gap, y1g, -gap);
      line(b, pose, x1g, -gap, -gap, x1g, -gap, z1g);
      line(b, pose, x1g, -gap, z1g, -gap, -gap, z1g);
      line(b, pose, -gap, -gap, z1g, -gap, -gap, -gap);
      line(b, pose, -gap, -gap, -gap, x1g, -gap, -gap);
      line(b, pose, x1g, -gap, z1g, x1g, y1g, z1g);
      line(b, pose, x1g, -gap, -gap, x1g, y1g, -gap);
      line(b, pose, -gap, -gap, z1g, -gap, y1g, z1g);
      line(b, pose, -gap, -gap, -gap, -gap, y1g, -gap);
    });
    poseStack.popPose();
  }

  /**
   * The quad maps the whole texture and tints it with FILL_COLOR.
   */
  private static void quad(VertexConsumer b, PoseStack.Pose pose, int light, float x0, float y0, float z0, float x1, float y1, float z1, float x2, float y2, float z2, float x3, float y3, float z3, float nx, float ny, float nz) {
    b.addVertex(pose, x0, y0, z0).setColor(FILL_COLOR).setUv(0.0F, 0.0F).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, nx, ny, nz);
    b.addVertex(pose, x1, y1, z1).setColor(FILL_COLOR).setUv(0.0F, 1.0F).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, nx, ny, nz);
    b.addVertex(pose, x2, y2, z2).setColor(FILL_COLOR).setUv(1.0F, 1.0F).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, nx, ny, nz);
    b.addVertex(pose, x3, y3, z3).setColor(FILL_COLOR).setUv(1.0F, 0.0F).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, nx, ny, nz);
  }

  /** A line segment; the vertex normal holds its normalized direction. */
  private static void line(VertexConsumer b, PoseStack.Pose pose, float x0, float y0, float z0, float x1, float y1, float z1) {
    float nx = x1 - x0, ny = y1 - y0, nz = z1 - z0;
    float len = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
    // A zero-length segment keeps a zero normal instead of dividing by zero.
    if (len > 0) {
      nx /= len;
      ny /= len;
      nz /= len;
    }
    b.addVertex(pose, x0, y0, z0).setColor(LINE_COLOR).setNormal(pose, nx, ny, nz).setLineWidth(1);
    b.addVertex(pose, x1, y1, z1).setColor(LINE_COLOR).setNormal(pose, nx, ny, nz).setLineWidth(1);
  }
}
