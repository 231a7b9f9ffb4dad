/*
 * Builds the quarry's client render state and draws it. extractRenderState copies the tile's
 * arm-tip position, bar row, spin angle and sampled light into an ArmState, all relative to the
 * tile's block. submit first lets the base class draw the area, which this class replaces with a
 * ghost frame, and then draws the arm from those fields. Every part is an axis-aligned textured
 * box built by box and face, and only the drill is drawn under a rotated pose.
 */
package com.calvelor.routerreborn.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.calvelor.routerreborn.tileentity.TileQuarry;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Draws the quarry: a ghost frame around the work area and, while the job is
 * in its dig phase, the bar over the active row, the carriage, the shaft and
 * the spinning drill at the arm tip.
 */
public class QuarryRenderer extends TileAreaRenderer<TileQuarry> {

  private static final Identifier ARM = Identifier.fromNamespaceAndPath("routerreborn", "textures/block/quarry_arm.png");
  private static final Identifier DRILL = Identifier.fromNamespaceAndPath("routerreborn", "textures/block/quarry_drill.png");

  // Bar part sizes in block units, texture pixels /16.
  private static final float BAR_TOP = 11.0F / 16.0F;
  private static final float BAR_LO = 5.0F / 16.0F;
  private static final float BAR_HI = 11.0F / 16.0F;
  private static final float BEAM_H = 6.0F / 16.0F;
  private static final float BEAM_W = 4.0F / 16.0F;

  // Half thickness and color of the translucent frame bars.
  private static final float GHOST_HALF = 3.5F / 16.0F;
  private static final int GHOST = ARGB.colorFromFloat(0.4F, 0.45F, 0.85F, 1.0F);

  // Full block and sky light.
  private static final int FULL_BRIGHT = 15 << 20 | 15 << 4;

  /**
   * Arm fields are in blocks relative to the tile's corner. When arm is false the other fields
   * keep old values, and submit skips them.
   */
  public static class ArmState extends State {
    public boolean arm;
    public float tipX, tipY, tipZ;
    public float beamY, x0, x1;
    public float spin;
    public int beamLight, tipLight;
  }

  public QuarryRenderer(BlockEntityRendererProvider.Context context) {
    super(context);
  }

  @Override
  public TileAreaRenderer.State createRenderState() {
    return new ArmState();
  }

  @Override
  public void extractRenderState(TileQuarry tile, TileAreaRenderer.State state, float partialTicks, Vec3 cameraPosition, ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
    super.extractRenderState(tile, state, partialTicks, cameraPosition, breakProgress);
    ArmState s = (ArmState) state;
    int[] job = tile.getJob();
    // The level check comes first because the lines below read the game time and light from the
    // level.
    s.arm = tile.getLevel() != null && job != null && tile.getPhase() == 2;
    if (!s.arm) return;
    // Partial ticks are added so the tip and the spin move smoothly between game ticks.
    double time = tile.getLevel().getGameTime() + partialTicks;
    BlockPos pos = tile.getBlockPos();
    Vec3 tip = tile.armTip(time);
    s.tipX = (float) (tip.x - pos.getX());
    s.tipY = (float) (tip.y - pos.getY());
    s.tipZ = (float) (tip.z - pos.getZ());
    // The bar sits on the third block above job[4], lifted by BAR_TOP. For example, job[4]=64 with
    // the tile at y=60 gives 64+3+0.6875-60 = 7.6875.
    s.beamY = job[4] + 4 - 1 + BAR_TOP - pos.getY();
    s.x0 = job[0] + BAR_LO - pos.getX();
    s.x1 = job[2] + BAR_HI - pos.getX();
    // At 36 degrees per tick the drill turns once every 10 ticks, so time 12.5 gives 450 % 360 =
    // 90. When isDigging is false the angle is 0.
    s.spin = tile.isDigging(time) ? (float) ((time * 36.0) % 360.0) : 0.0F;
    // The bar is lit from the block at the bar's row above the tip column.
    int beamLight = LightCoordsUtil.getLightCoords(tile.getLevel(), BlockPos.containing(tip.x, job[4] + 4, tip.z));
    s.beamLight = beamLight;
    // The +0.01 moves a tip lying just under a block boundary into the block above before
    // flooring.
    s.tipLight = LightCoordsUtil.getLightCoords(tile.getLevel(), BlockPos.containing(tip.x, tip.y + 0.01, tip.z));
  }

  @Override
  protected void submitArea(TileAreaRenderer.State s, PoseStack poseStack, SubmitNodeCollector collector) {
    // Bar centres lie on block centres. With west=2 and sizeX=5, x0=-1.5 and x1=2.5. The top level
    // is 3 blocks up, the same offset the arm bar uses.
    float x0 = -s.west + 0.5F, z0 = -s.north + 0.5F;
    float x1 = x0 + s.sizeX - 1.0F, z1 = z0 + s.sizeZ - 1.0F;
    float yb = s.offsetY + 0.5F;
    float yt = yb + 4.0F - 1.0F;
    float h = GHOST_HALF;
    // Rectangle of bars around the area at the bottom and at the top level.
    collector.submitCustomGeometry(poseStack, RenderTypes.entityTranslucent(AREA_TINT), (pose, b) -> {
      for (float y : new float[]{yb, yt}) {
        // The two z bars reach past the corners by h, while the two x bars stop h short of them.
        // The four bars meet without overlapping.
        box(b, pose, FULL_BRIGHT, GHOST, x0 - h, y - h, z0 - h, x1 + h, y + h, z0 + h);
        box(b, pose, FULL_BRIGHT, GHOST, x0 - h, y - h, z1 - h, x1 + h, y + h, z1 + h);
        box(b, pose, FULL_BRIGHT, GHOST, x0 - h, y - h, z0 + h, x0 + h, y + h, z1 - h);
        box(b, pose, FULL_BRIGHT, GHOST, x1 - h, y - h, z0 + h, x1 + h, y + h, z1 - h);
      }
      // Corner columns between the two rectangles.
      for (float x : new float[]{x0, x1}) {
        for (float z : new float[]{z0, z1}) {
          // The columns start and end h inside the two levels, so they fill only the gap between
          // the rectangles.
          box(b, pose, FULL_BRIGHT, GHOST, x - h, yb + h, z - h, x + h, yt - h, z + h);
        }
      }
    });
  }

  @Override
  public void submit(TileAreaRenderer.State state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
    // The frame depends on show, but the arm below is drawn whether or not the range is shown.
    super.submit(state, poseStack, collector, camera);
    ArmState s = (ArmState) state;
    if (!s.arm) return;
    float y0 = s.beamY;
    float y1 = y0 + BEAM_H;
    // The bar runs along x and is centred on the tip's z, so it follows the tip across rows.
    float bz0 = s.tipZ - BEAM_W / 2, bz1 = s.tipZ + BEAM_W / 2;
    float cx = s.tipX, cz = s.tipZ;
    collector.submitCustomGeometry(poseStack, RenderTypes.entitySolid(ARM), (pose, b) -> {
      // The bar: one box per block column, clipped at its end.
      for (float x = s.x0; x < s.x1; x += 1.0F) {
        // From x0=0.3125 to x1=4.6875 this gives five boxes, and the last one is clipped to
        // 4.3125..4.6875.
        box(b, pose, s.beamLight, x, y0, bz0, Math.min(x + 1.0F, s.x1), y1, bz1);
      }
      // Carriage around the bar above the drill.
      box(b, pose, s.beamLight, cx - 0.3F, y0 - 0.12F, cz - 0.3F, cx + 0.3F, y1 + 0.12F, cz + 0.3F);
      // The shaft from the carriage down to the drill, one box per block.
      float top = y0 - 0.12F;
      // This is the top of the drill head, so the shaft ends where the head begins. If top is not
      // above bottom, no shaft is drawn.
      float bottom = s.tipY + 0.6F;
      for (float y = top; y > bottom; y -= 1.0F) {
        box(b, pose, s.tipLight, cx - 0.09F, Math.max(y - 1.0F, bottom), cz - 0.09F, cx + 0.09F, y, cz + 0.09F);
      }
    });
    poseStack.pushPose();
    // Moving only x and z puts the Y rotation on the tip column, so the drill boxes can use ty
    // directly. pushPose and popPose keep the rotation off later geometry.
    poseStack.translate(cx, 0.0F, cz);
    poseStack.rotateDegrees(Axis.YP, s.spin);
    float ty = s.tipY;
    collector.submitCustomGeometry(poseStack, RenderTypes.entitySolid(DRILL), (pose, b) -> {
      box(b, pose, s.tipLight, -0.22F, ty + 0.35F, -0.22F, 0.22F, ty + 0.6F, 0.22F); // head
      box(b, pose, s.tipLight, -0.13F, ty + 0.12F, -0.13F, 0.13F, ty + 0.35F, 0.13F); // body
      box(b, pose, s.tipLight, -0.05F, ty, -0.05F, 0.05F, ty + 0.12F, 0.05F);         // bite
    });
    poseStack.popPose();
  }

  static void box(VertexConsumer b, PoseStack.Pose pose, int light, float x0, float y0, float z0, float x1, float y1, float z1) {
    // A colour of -1 is opaque white in ARGB, so the texture is drawn untinted.
    box(b, pose, light, -1, x0, y0, z0, x1, y1, z1);
  }

  /**
   * Corners are given bottom-left, top-left, top-right and bottom-right as seen from outside, with
   * an outward normal for each face.
   */
  private static void box(VertexConsumer b, PoseStack.Pose pose, int light, int color, float x0, float y0, float z0, float x1, float y1, float z1) {
    // Each face maps the whole texture.
    face(b, pose, light, color, x0, y0, z0, x0, y1, z0, x1, y1, z0, x1, y0, z0, 0, 0, -1); // -z
    face(b, pose, light, color, x1, y0, z1, x1, y1, z1, x0, y1, z1, x0, y0, z1, 0, 0, 1);  // +z
    face(b, pose, light, color, x0, y0, z1, x0, y1, z1, x0, y1, z0, x0, y0, z0, -1, 0, 0); // -x
    face(b, pose, light, color, x1, y0, z0, x1, y1, z0, x1, y1, z1, x1, y0, z1, 1, 0, 0);  // +x
    face(b, pose, light, color, x0, y0, z1, x0, y0, z0, x1, y0, z0, x1, y0, z1, 0, -1, 0); // -y
    face(b, pose, light, color, x0, y1, z0, x0, y1, z1, x1, y1, z1, x1, y1, z0, 0, 1, 0);  // +y
  }

  private static void face(VertexConsumer b, PoseStack.Pose pose, int light, int color, float x0, float y0, float z0, float x1, float y1, float z1, float x2, float y2, float z2, float x3, float y3, float z3, float nx, float ny, float nz) {
    // V=1 falls on the first corner, which is at y0 on the side faces, so the texture stands
    // upright.
    b.addVertex(pose, x0, y0, z0).setColor(color).setUv(0.0F, 1.0F).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, nx, ny, nz);
    b.addVertex(pose, x1, y1, z1).setColor(color).setUv(0.0F, 0.0F).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, nx, ny, nz);
    b.addVertex(pose, x2, y2, z2).setColor(color).setUv(1.0F, 0.0F).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, nx, ny, nz);
    b.addVertex(pose, x3, y3, z3).setColor(color).setUv(1.0F, 1.0F).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, nx, ny, nz);
  }
}
