// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Draws a block entity in two steps: extract the block entity into a render state, then submit
 * the state for drawing.
 */
public interface BlockEntityRenderer<T extends BlockEntity, S extends BlockEntityRenderState> {

    S createRenderState();

    /** Fills the base field: the light at the block. */
    default void extractRenderState(T blockEntity, S state, float partialTicks, Vec3 cameraPosition,
            ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
        Level level = blockEntity.getLevel();
        state.lightCoords = level != null ? LightCoordsUtil.getLightCoords(level, blockEntity.getBlockPos()) : 0xF000F0;
    }

    void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera);

    /** Whether it is drawn even when its block is outside the view. */
    default boolean shouldRenderOffScreen() {
        return false;
    }

    /** Blocks from the camera within which it is drawn. */
    default int getViewDistance() {
        return 64;
    }

    /** The box used for culling; by default the block's own. */
    default AABB getRenderBoundingBox(T blockEntity) {
        return new AABB(blockEntity.getBlockPos());
    }
}
