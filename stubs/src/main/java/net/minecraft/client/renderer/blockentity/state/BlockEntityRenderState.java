// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer.blockentity.state;

import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** A block entity as extracted for drawing; renderers extend it with their own fields. */
public class BlockEntityRenderState {
    public @Nullable BlockPos blockPos;
    public @Nullable BlockState blockState;
    public @Nullable BlockEntityType<?> blockEntityType;
    /** Packed block and sky light (block light in bits 4..7, sky light in bits 20..23). */
    public int lightCoords;
    public ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress;

    public BlockEntityRenderState() {
    }
}
