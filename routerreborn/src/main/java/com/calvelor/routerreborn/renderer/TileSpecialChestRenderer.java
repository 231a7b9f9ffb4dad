package com.calvelor.routerreborn.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.calvelor.routerreborn.tileentity.TileSpecialChest;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Draws the upgradable chest: its base, and the lid with its lock turned open by the tile's lid
 * openness.
 */
public class TileSpecialChestRenderer implements BlockEntityRenderer<TileSpecialChest, TileSpecialChestRenderer.State> {

    /**
     * Mapped whole onto every box face.
     */
    public static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("routerreborn", "textures/block/specialchest.png");

    // Box bounds in block units, texture pixels /16. The front faces +z before the facing turn.
    private static final float P = 1.0F / 16.0F;
    // The lid hinges on its back bottom edge, the lock on the line just below it.
    private static final float LID_PIVOT_Y = 9 * P, LOCK_PIVOT_Y = 8 * P, PIVOT_Z = 1 * P;

    public static class State extends BlockEntityRenderState {
        /** 0 closed, 1 fully open. */
        public float open;
        public Direction facing = Direction.SOUTH;
    }

    public TileSpecialChestRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(TileSpecialChest tile, State state, float partialTicks, Vec3 cameraPosition, ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
        BlockEntityRenderer.super.extractRenderState(tile, state, partialTicks, cameraPosition, breakProgress);
        state.open = tile.getOpenNess(partialTicks);
        BlockState blockState = tile.getBlockState();
        // A state without a facing is drawn facing south.
        state.facing = blockState.hasProperty(BlockStateProperties.HORIZONTAL_FACING)
                ? blockState.getValue(BlockStateProperties.HORIZONTAL_FACING) : Direction.SOUTH;
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        poseStack.pushPose();
        // Turns the chest about the block centre so its front faces the facing; south needs no
        // turn.
        poseStack.translate(0.5F, 0.5F, 0.5F);
        poseStack.rotateDegrees(Axis.YP, -state.facing.toYRot());
        poseStack.translate(-0.5F, -0.5F, -0.5F);

        // The lid starts fast and slows as it reaches its end: 0.5 open gives 0.875 of the 90
        // degrees.
        float open = 1.0F - state.open;
        open = 1.0F - open * open * open;
        float angle = open * 90.0F;
        int light = state.lightCoords;

        collector.submitCustomGeometry(poseStack, RenderTypes.entitySolid(TEXTURE), (pose, b) ->
                QuarryRenderer.box(b, pose, light, 1 * P, 0, 1 * P, 15 * P, 10 * P, 15 * P)); // base

        // A negative turn about x lifts the front (+z) edge.
        poseStack.pushPose();
        poseStack.translate(0.0F, LID_PIVOT_Y, PIVOT_Z);
        poseStack.rotateDegrees(Axis.XP, -angle);
        poseStack.translate(0.0F, -LID_PIVOT_Y, -PIVOT_Z);
        collector.submitCustomGeometry(poseStack, RenderTypes.entitySolid(TEXTURE), (pose, b) ->
                QuarryRenderer.box(b, pose, light, 1 * P, 9 * P, 1 * P, 15 * P, 14 * P, 15 * P)); // lid
        poseStack.popPose();

        poseStack.pushPose();
        poseStack.translate(0.0F, LOCK_PIVOT_Y, PIVOT_Z);
        poseStack.rotateDegrees(Axis.XP, -angle);
        poseStack.translate(0.0F, -LOCK_PIVOT_Y, -PIVOT_Z);
        collector.submitCustomGeometry(poseStack, RenderTypes.entitySolid(TEXTURE), (pose, b) ->
                QuarryRenderer.box(b, pose, light, 7 * P, 6 * P, 15 * P, 9 * P, 10 * P, 16 * P)); // lock
        poseStack.popPose();

        poseStack.popPose();
    }
}
