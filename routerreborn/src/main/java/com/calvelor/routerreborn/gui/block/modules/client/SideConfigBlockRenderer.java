package com.calvelor.routerreborn.gui.block.modules.client;

import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.render.pip.PictureInPictureRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockModelRenderState;
import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.client.renderer.block.model.BlockStateModelWrapper;
import net.minecraft.client.renderer.feature.FeatureRenderDispatcher;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.gui.BlitRenderState;
import net.minecraft.client.renderer.state.gui.GuiRenderState;
import net.minecraft.client.renderer.state.gui.pip.PictureInPictureRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.jspecify.annotations.Nullable;

/**
 * Renders the side-config preview: the block itself with coloured marks on its faces, plus
 * translucent ghosts of its neighbours. Back-facing ghosts are drawn under the block and
 * front-facing ones over it.
 *
 * <p>The same view rotation ({@link #viewRotation}) is used for drawing and for projecting face
 * corners, so hit-testing matches the drawn faces.
 *
 * <p>Marks are flat squares covering the whole face, nudged just above the surface so they never
 * clip it. The selected face gets a border along each edge.
 */
public class SideConfigBlockRenderer extends PictureInPictureRenderer<SideConfigBlockRenderer.State> {

    private static final BlockDisplayContext DISPLAY_CONTEXT = BlockDisplayContext.create();
    /** Full-bright so the PiP block reads as a proper 3D model. */
    private static final int FULL_BRIGHT = 0xF000F0;
    /** Just above the unit face (0.5) so marks never clip into the surface. */
    private static final float OVERLAY = 0.504f;
    /** Highlight-border thickness in block units. */
    private static final float BORDER = 0.09f;
    /** Ghost-texture tint alpha — 120/255 ≈ 47%. */
    private static final int GHOST_ALPHA = 120;

    /**
     * hovered and selected hold a Direction.get3DDataValue(). Any other value matches no face, so
     * nothing is highlighted.
     */
    public record State(BlockState blockState, @Nullable BlockState[] neighbours, float yaw, float pitch,
                        int modes, int hovered, int selected,
                        int x0, int y0, int x1, int y1, float scale, @Nullable ScreenRectangle scissorArea,
                        @Nullable ScreenRectangle bounds) implements PictureInPictureRenderState {

        public State(BlockState blockState, @Nullable BlockState[] neighbours, float yaw, float pitch,
                int modes, int hovered, int selected,
                int x0, int y0, int x1, int y1, float scale, @Nullable ScreenRectangle scissorArea) {
            this(blockState, neighbours, yaw, pitch, modes, hovered, selected,
                    x0, y0, x1, y1, scale, scissorArea,
                    PictureInPictureRenderState.getBounds(x0, y0, x1, y1, scissorArea));
        }

        /** Packed per-face marks: 2 bits per {@code Direction.get3DDataValue()}. */
        public int mode(Direction d) {
            // DOWN uses bits 0 to 1, UP bits 2 to 3, and so on. For example, modes 0b1100 gives UP
            // mode 3 and DOWN mode 0.
            return (modes >> (d.get3DDataValue() * 2)) & 3;
        }
    }

    /** Rotation composing pitch (about X) then yaw (about Y), shared by drawing and hit-testing. */
    public static Quaternionf viewRotation(float yawDeg, float pitchDeg) {
        // In JOML, rotateY post-multiplies, so a transformed vector gets the yaw first and then
        // the pitch.
        return new Quaternionf().rotationX((float) Math.toRadians(pitchDeg))
                .rotateY((float) Math.toRadians(yawDeg));
    }

    /** Orthographic projection into the panel (+Y up, so subtract). {@code {sx, sy}}. */
    public static float[] project(Vector3f v, float cx, float cy, float scale) {
        // For example, v = (0.5, 0.5), centre (50, 40) and scale 20 give (60, 30).
        return new float[]{cx + v.x() * scale, cy - v.y() * scale};
    }

    /** The four corners of the face on side {@code d} of a cube with half-size {@code h}. */
    public static Vector3f[] faceCorners(Direction d, float h) {
        // u and v are unit axes in the face's plane, perpendicular to the normal n.
        Vector3f n = new Vector3f(d.getStepX(), d.getStepY(), d.getStepZ());
        Vector3f u;
        Vector3f v;
        switch (d.getAxis()) {
            case X -> {
                u = new Vector3f(0f, 1f, 0f);
                v = new Vector3f(0f, 0f, 1f);
            }
            case Y -> {
                u = new Vector3f(1f, 0f, 0f);
                v = new Vector3f(0f, 0f, 1f);
            }
            default -> {
                u = new Vector3f(1f, 0f, 0f);
                v = new Vector3f(0f, 1f, 0f);
            }
        }
        // mul changes n in place, which is fine because n is not read again. Corners go (-h,-h),
        // (h,-h), (h,h), (-h,h) in (u,v), so c0→c1 runs along u and c0→c3 along v. border() relies
        // on this order.
        Vector3f c = n.mul(h);
        return new Vector3f[]{corner(c, u, v, -h, -h), corner(c, u, v, h, -h),
                corner(c, u, v, h, h), corner(c, u, v, -h, h)};
    }

    private static Vector3f corner(Vector3f c, Vector3f u, Vector3f v, float a, float b) {
        // Copies c first, because fma mutates its receiver and c is shared by all four corners.
        return new Vector3f(c).fma(a, u).fma(b, v);
    }

    /** The normal of face {@code d} in view space; +Z points toward the camera. */
    public static Vector3f viewNormal(Quaternionf rot, Direction d) {
        return rot.transform(new Vector3f(d.getStepX(), d.getStepY(), d.getStepZ()));
    }

    /** Opaque RGB of a mode's colour. */
    public static int modeRgb(int mode) {
        return switch (mode) {
            case 1 -> 0x3070FF; // blue
            case 2 -> 0xFF9020; // orange
            case 3 -> 0x30D040; // green
            default -> 0xFFFFFF;
        };
    }

    /**
     * ARGB fill for a face mark. Marked faces are translucent and brighter when hovered; unmarked
     * faces (mode 0) are invisible unless hovered, then a faint white.
     */
    public static int modeColor(int mode, boolean hovered) {
        // For example, mode 2 when hovered gives 0xA8FF9020, and mode 0 when not hovered gives
        // alpha 0, which is skipped when drawing.
        int a = mode == 0 ? (hovered ? 80 : 0) : (hovered ? 168 : GHOST_ALPHA);
        return (a << 24) | modeRgb(mode);
    }

    @Override
    public Class<State> getRenderStateClass() {
        return State.class;
    }

    /**
     * Drawn in three layers: back-facing neighbour ghosts, then the block (base class), then the
     * front-facing ghosts over it.
     */
    @Override
    public void prepare(State state, GuiRenderState guiRenderState, FeatureRenderDispatcher featureRenderDispatcher,
            int guiScale) {
        // Order matters: each up() raises the layer, so anything prepared later draws over what
        // came before.
        backGhosts.prepare(state, guiRenderState, featureRenderDispatcher, guiScale);
        guiRenderState.up(); // back ghosts under the block
        super.prepare(state, guiRenderState, featureRenderDispatcher, guiScale);
        guiRenderState.up(); // front ghosts over the block
        frontGhosts.prepare(state, guiRenderState, featureRenderDispatcher, guiScale);
    }

    private @Nullable BlockModelResolver resolver;
    private final BlockModelRenderState blockModel = new BlockModelRenderState();
    private final GhostLayer backGhosts = new GhostLayer(false);
    private final GhostLayer frontGhosts = new GhostLayer(true);

    @Override
    protected void renderToTexture(State state, PoseStack poseStack, SubmitNodeCollector collector) {
        Minecraft mc = Minecraft.getInstance();
        mc.gameRenderer.lighting().setupFor(Lighting.Entry.ITEMS_3D);

        // Back out of the UI-y-down blit space (block is Y-up), then apply the shared view rotation.
        poseStack.rotateDegrees(Axis.XP, 180.0f);
        Quaternionf rot = viewRotation(state.yaw(), state.pitch());
        poseStack.rotate(rot);

        // Block at unit centre (corners 0..1). Ghosts are drawn by the overlaid GhostLayers (see
        // prepare()) so the block sits between the back-facing and front-facing ones.
        poseStack.pushPose();
        // The model spans 0..1, so shifting it by -0.5 centres it on the origin and the view
        // rotation turns it about its middle.
        poseStack.translate(-0.5f, -0.5f, -0.5f);
        if (resolver == null) {
            // Created on first use.
            resolver = new BlockModelResolver(mc.getModelManager());
        }
        resolver.update(blockModel, state.blockState(), DISPLAY_CONTEXT);
        blockModel.submit(poseStack, collector, FULL_BRIGHT, OverlayTexture.NO_OVERLAY, 0);
        poseStack.popPose();

        // Mark the faces turned toward the camera.
        collector.submitCustomGeometry(poseStack, RenderTypes.debugQuads(), (pose, buffer) -> {
            for (Direction d : Direction.values()) {
                // Only faces whose view normal points clearly toward the camera are marked.
                // Edge-on faces, with z near 0, are left out too.
                if (viewNormal(rot, d).z() <= 0.001f) continue; // back-facing
                boolean hovered = state.hovered() == d.get3DDataValue();
                int color = modeColor(state.mode(d), hovered);
                Vector3f[] c = faceCorners(d, OVERLAY);
                // A selected face with no fill still gets its border below.
                if (color >>> 24 != 0) { // fully transparent fills are skipped
                    quad(buffer, pose, color, c[0], c[1], c[2], c[3]);
                }
                if (state.selected() == d.get3DDataValue()) {
                    border(buffer, pose, c, 0xF0FFFFFF); // nearly opaque white, over the marks
                }
            }
        });
    }

    /** A fixed-width frame just inside the four edges of a face. */
    private static void border(VertexConsumer buffer, PoseStack.Pose pose, Vector3f[] c, int color) {
        // For example, t = 0.09 / 1.008 ≈ 0.0893. Scaled by an edge of length 1.008, that gives
        // the 0.09 strip width.
        float t = BORDER / (2.0f * OVERLAY); // face edges are 2*OVERLAY long → BORDER units wide
        Vector3f eu = new Vector3f(c[1]).sub(c[0]).mul(t); // corners run c0→c1→c2→c3 around the face
        Vector3f ev = new Vector3f(c[3]).sub(c[0]).mul(t);
        // The bottom and top strips span the full width. The left and right strips are inset by
        // ev, so the four strips never overlap at the corners.
        quad(buffer, pose, color, c[0], c[1], new Vector3f(c[1]).add(ev), new Vector3f(c[0]).add(ev)); // bottom
        quad(buffer, pose, color, new Vector3f(c[3]).sub(ev), new Vector3f(c[2]).sub(ev), c[2], c[3]); // top
        quad(buffer, pose, color, new Vector3f(c[0]).add(ev), new Vector3f(c[0]).add(ev).add(eu),
                new Vector3f(c[3]).sub(ev).add(eu), new Vector3f(c[3]).sub(ev)); // left
        quad(buffer, pose, color, new Vector3f(c[1]).add(ev).sub(eu), new Vector3f(c[1]).add(ev),
                new Vector3f(c[2]).sub(ev), new Vector3f(c[2]).sub(ev).sub(eu)); // right
    }

    private static void quad(VertexConsumer buffer, PoseStack.Pose pose, int color,
            Vector3f a, Vector3f b, Vector3f c, Vector3f d) {
        buffer.addVertex(pose, a.x(), a.y(), a.z()).setColor(color);
        buffer.addVertex(pose, b.x(), b.y(), b.z()).setColor(color);
        buffer.addVertex(pose, c.x(), c.y(), c.z()).setColor(color);
        buffer.addVertex(pose, d.x(), d.y(), d.z()).setColor(color);
    }

    /**
     * The base class translates by this amount, so half the height puts the origin at the panel's
     * vertical centre.
     */
    @Override
    protected float getTranslateY(int height, int guiScale) {
        // Centre the block vertically in the panel.
        return height / 2.0f;
    }

    @Override
    protected String getTextureLabel() {
        return "routerreborn side config";
    }

    @Override
    public void close() {
        // Each ghost layer is a renderer in its own right, so this renderer closes them along with
        // itself.
        super.close();
        backGhosts.close();
        frontGhosts.close();
    }

    private static final class GhostLayer extends PictureInPictureRenderer<State> {

        /** True for the layer drawn over the block. */
        private final boolean front;
        private final BlockModelRenderState blockModel = new BlockModelRenderState();
        private final ItemStackRenderState itemModel = new ItemStackRenderState();
        private @Nullable BlockModelResolver resolver;
        private final CaptureState capture = new CaptureState();

        GhostLayer(boolean front) {
            this.front = front;
        }

        @Override
        public Class<State> getRenderStateClass() {
            return State.class;
        }

        @Override
        protected void renderToTexture(State state, PoseStack poseStack, SubmitNodeCollector collector) {
            Minecraft mc = Minecraft.getInstance();
            mc.gameRenderer.lighting().setupFor(Lighting.Entry.ITEMS_3D);
            poseStack.rotateDegrees(Axis.XP, 180.0f); // back out of the UI-y-down blit space
            Quaternionf rot = viewRotation(state.yaw(), state.pitch());
            poseStack.rotate(rot);

            BlockState[] neighbours = state.neighbours();
            // With no neighbour array, this layer renders nothing, but the base class still blits
            // its texture.
            if (neighbours == null) return;
            for (Direction d : Direction.values()) {
                BlockState bs = neighbours[d.get3DDataValue()];
                if (bs == null || bs.isAir()) continue;
                // A neighbour is split by the sign of its direction's view normal, so each one
                // lands in exactly one of the two layers.
                if (viewNormal(rot, d).z() > 0.0f != front) continue; // owned by the other layer
                poseStack.pushPose();
                // Moves one block along d from the centred main block; the -0.5 matches the main
                // block's centring.
                poseStack.translate(d.getStepX() - 0.5f, d.getStepY() - 0.5f, d.getStepZ() - 0.5f);
                submitBlock(mc, bs, poseStack, collector);
                poseStack.popPose();
            }
        }

        private void submitBlock(Minecraft mc, BlockState bs, PoseStack poseStack, SubmitNodeCollector collector) {
            // A block with an invisible render shape whose model is a BlockStateModelWrapper is
            // drawn through its item model instead of the block model.
            if (bs.getRenderShape() == RenderShape.INVISIBLE
                    && (Object) mc.getModelManager().getBlockModelSet().get(bs) instanceof BlockStateModelWrapper) {
                // Invisible blocks with a wrapped model are shown through their item model instead;
                // blocks without an item get no ghost.
                ItemStack stack = new ItemStack(bs.getBlock().asItem());
                if (stack.isEmpty()) return;
                mc.getItemModelResolver().updateForTopItem(itemModel, stack, ItemDisplayContext.NONE,
                        mc.level, null, 0);
                itemModel.submit(poseStack, collector, FULL_BRIGHT, OverlayTexture.NO_OVERLAY, 0);
                return;
            }
            if (resolver == null) resolver = new BlockModelResolver(mc.getModelManager());
            resolver.update(blockModel, bs, DISPLAY_CONTEXT);
            blockModel.submit(poseStack, collector, FULL_BRIGHT, OverlayTexture.NO_OVERLAY, 0);
        }

        @Override
        protected void blitTexture(State state, GuiRenderState guiRenderState) {
            // Reset first so a blit from a previous frame is never re-used if the base class
            // submits none this time.
            capture.blit = null;
            // CaptureState keeps only the last blit added, and nothing is drawn through it.
            super.blitTexture(state, capture); // captured instead of drawn
            BlitRenderState b = capture.blit;
            if (b == null) return;
            // Re-blit with a translucent grey tint so neighbours read as context.
            final int alpha = GHOST_ALPHA;
            // Every channel is 120, giving the tint 0x78787878: a grey multiplier at about 47%
            // alpha.
            guiRenderState.addBlitToCurrentLayer(new BlitRenderState(b.pipeline(), b.textureSetup(),
                    b.pose(), b.x0(), b.y0(), b.x1(), b.y1(), b.u0(), b.u1(), b.v0(), b.v1(),
                    alpha << 24 | alpha << 16 | alpha << 8 | alpha,
                    b.scissorArea(), b.bounds()));
        }

        @Override
        protected float getTranslateY(int height, int guiScale) {
            // This must match the main renderer's translation so the ghosts line up with the
            // block.
            return height / 2.0f;
        }

        @Override
        protected String getTextureLabel() {
            return front ? "routerreborn side config front ghosts" : "routerreborn side config back ghosts";
        }
    }

    /** Captures the blit submitted by a layer so it can be re-blitted with a tint. */
    private static final class CaptureState extends GuiRenderState {
        @Nullable BlitRenderState blit;

        @Override
        public void addBlitToCurrentLayer(BlitRenderState blitState) {
            // Only the most recent blit is kept; any earlier one is overwritten.
            blit = blitState;
        }
    }
}
