package com.calvelor.routerreborn.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.calvelor.routerreborn.tileentity.TileEntityRouter;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Draws the router's buffered item turning slowly in the middle of the block; an empty buffer
 * draws nothing.
 */
public class TileSpecialRouterRenderer implements BlockEntityRenderer<TileEntityRouter, TileSpecialRouterRenderer.State> {

    private final ItemModelResolver itemModelResolver;

    public TileSpecialRouterRenderer(BlockEntityRendererProvider.Context context) {
        this.itemModelResolver = context.itemModelResolver();
    }

    public static class State extends BlockEntityRenderState {
        public final ItemStackRenderState item = new ItemStackRenderState();
        /** Turn about the vertical axis, in degrees. */
        public float spin;
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(TileEntityRouter tile, State state, float partialTicks, Vec3 cameraPosition, ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
        BlockEntityRenderer.super.extractRenderState(tile, state, partialTicks, cameraPosition, breakProgress);
        // Slot 0 is the buffer. An empty buffer leaves the item state empty, and submit skips it.
        ItemStack stack = tile.getStackInSlot(0);
        // The block position truncated to int serves as the seed, so it stays the same for a
        // given position.
        this.itemModelResolver.updateForTopItem(state.item, stack, ItemDisplayContext.GROUND, tile.getLevel(), null, (int) tile.getBlockPos().asLong());
        // 4 degrees per tick, one turn every 90 ticks; the modulo keeps the angle small before
        // the float cast.
        double time = tile.getLevel() != null ? (double) tile.getLevel().getGameTime() + partialTicks : 0;
        state.spin = (float) ((time * 4.0) % 360.0);
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        if (state.item.isEmpty()) {
            return;
        }
        poseStack.pushPose();
        // The ground model's origin sits at its bottom, so 0.3 lifts the item to about the middle
        // of the block.
        poseStack.translate(0.5f, 0.3f, 0.5f);
        poseStack.rotateDegrees(Axis.YP, state.spin);
        state.item.submit(poseStack, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
        poseStack.popPose();
    }
}
