/*
 * Draws a half-transparent square with a blank texture over chosen faces of a block entity whose
 * camouflage is set but hidden. extractRenderState runs first and copies from the ICammo tile into
 * a State whether to draw and which of the six faces want the overlay. submit then reads only that
 * State: it pushes a pose, draws the north face in the block's own frame, and turns the frame
 * about the block centre to bring each other face into the z = 0 plane before drawing it.
 * renderside and add build each face from four vertices.
 */
package com.calvelor.routerreborn.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.calvelor.routerreborn.iface.ICammo;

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
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Marks the faces of a camouflaged conduit or bundle with a translucent overlay while its
 * camouflage is hidden, that is while the player holds the camouflage item.
 */
public class TileCammoRenderer<T extends BlockEntity> implements BlockEntityRenderer<T, TileCammoRenderer.State> {

    public TileCammoRenderer(BlockEntityRendererProvider.Context context) {
    }

    /**
     * faces is indexed by Direction ordinal and only filled while show is true.
     */
    public static class State extends BlockEntityRenderState {
        /**
         * Set by extractRenderState; when false, submit returns before reading faces.
         */
        public boolean show;
        public final boolean[] faces = new boolean[6];
    }

    /**
     * Packs alpha into the top byte over white, so 0.5 gives (int) 127.5 = 127 and colour
     * 0x7FFFFFFF; the normal is +y in pose space for every face.
     */
    private void add(VertexConsumer renderer, PoseStack.Pose pose, float x, float y, float z, float u, float v,
                     int combinedLight, int combinedOverlay, float alpha) {
        renderer.addVertex(pose, x, y, z)
                .setColor((int) (alpha * 255) << 24 | 0xffffff)
                .setUv(u, v)
                .setLight(combinedLight)
                .setOverlay(combinedOverlay)
                .setNormal(pose, 0, 1, 0);
    }

    /**
     * One texture for every face, drawn with the translucent entity render type so the alpha in
     * each vertex colour applies.
     */
    public static final Identifier BLANK = Identifier.fromNamespaceAndPath("routerreborn", "textures/blocks/blank.png");

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(T tileEntityIn, State state, float partialTicks, Vec3 cameraPosition, ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
        // The super call fills the base state fields, including lightCoords, which submit uses as
        // the light for every vertex.
        BlockEntityRenderer.super.extractRenderState(tileEntityIn, state, partialTicks, cameraPosition, breakProgress);
        // Only tiles implementing ICammo are drawn.
        // The overlay shows only when a camo is set but hidden; otherwise nothing is drawn.
        state.show = tileEntityIn instanceof ICammo cammo && cammo.hasCammo() && !cammo.showCammo();
        // Returning here leaves faces as it was; submit does not read it while show is false.
        if (!state.show) return;
        // show being true means the instanceof test above passed, so this cast holds.
        ICammo cammo = (ICammo) tileEntityIn;
        for (Direction dir : Direction.values()) {
            // Each entry is stored at the direction's ordinal, which is the index submit uses to
            // look it up.
            state.faces[dir.ordinal()] = cammo.shouldRender(dir);
        }
    }

    @Override
    public void submit(State state, PoseStack matrix, SubmitNodeCollector collector, CameraRenderState camera) {
        if (!state.show)
            return;

        matrix.pushPose();

        float alpha = 0.5f;
        // Every face gets the block's packed light and no overlay tint.
        int combinedLight = state.lightCoords;
        int combinedOverlay = OverlayTexture.NO_OVERLAY;

        // draw one face, then rotate the cube around its centre to reach the next face
        if (state.faces[Direction.NORTH.ordinal()])
            renderside(matrix, collector, combinedLight, combinedOverlay, alpha);
        // Translating by half a block, rotating, and translating back turns the frame about the
        // block centre rather than the corner, so the unit square stays within the block; each
        // turn adds to the ones before it.
        matrix.translate(0.5, 0.5, 0.5);
        matrix.rotateDegrees(Axis.YP, 90);
        matrix.translate(-0.5, -0.5, -0.5);
        if (state.faces[Direction.WEST.ordinal()])
            renderside(matrix, collector, combinedLight, combinedOverlay, alpha);
        matrix.translate(0.5, 0.5, 0.5);
        matrix.rotateDegrees(Axis.YP, 90);
        matrix.translate(-0.5, -0.5, -0.5);
        if (state.faces[Direction.SOUTH.ordinal()])
            renderside(matrix, collector, combinedLight, combinedOverlay, alpha);
        matrix.translate(0.5, 0.5, 0.5);
        matrix.rotateDegrees(Axis.YP, 90);
        matrix.translate(-0.5, -0.5, -0.5);
        if (state.faces[Direction.EAST.ordinal()])
            renderside(matrix, collector, combinedLight, combinedOverlay, alpha);
        matrix.translate(0.5, 0.5, 0.5);
        // Four 90-degree yaw turns make a full circle, so the frame is back at its start before
        // this pitch moves the square onto a horizontal face.
        matrix.rotateDegrees(Axis.XP, -90);
        matrix.translate(-0.5, -0.5, -0.5);
        if (state.faces[Direction.DOWN.ordinal()])
            renderside(matrix, collector, combinedLight, combinedOverlay, alpha);
        matrix.translate(0.5, 0.5, 0.5);
        // A further 180 degrees about x moves the square from that horizontal face to the opposite
        // one.
        matrix.rotateDegrees(Axis.XP, 180);
        matrix.translate(-0.5, -0.5, -0.5);
        if (state.faces[Direction.UP.ordinal()])
            renderside(matrix, collector, combinedLight, combinedOverlay, alpha);

        // The pop restores the caller's matrix.
        matrix.popPose();
    }

    /**
     * Submits one unit square in the z = 0 plane of the current matrix with the blank texture.
     */
    public void renderside(PoseStack matrix, SubmitNodeCollector collector, int combinedLight, int combinedOverlay,
                           float alpha) {
        // The current matrix is passed in, so the square lands on whichever face the rotations in
        // submit have brought into the z = 0 plane.
        collector.submitCustomGeometry(matrix, RenderTypes.entityTranslucent(BLANK), (pose, builder) -> {
            // Each u, v equals that corner's x, y, so the texture spans the square exactly once.
            add(builder, pose, 0, 0, 0, 0, 0, combinedLight, combinedOverlay, alpha);
            add(builder, pose, 0, 1, 0, 0, 1, combinedLight, combinedOverlay, alpha);
            add(builder, pose, 1, 1, 0, 1, 1, combinedLight, combinedOverlay, alpha);
            add(builder, pose, 1, 0, 0, 1, 0, combinedLight, combinedOverlay, alpha);
        });
    }
}
