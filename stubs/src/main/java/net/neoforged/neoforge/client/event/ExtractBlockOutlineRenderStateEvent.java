// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.BlockOutlineRenderState;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.Event;

/**
 * Posted on the game bus while the outline of the block the player looks at is extracted.
 * Handlers may add custom outline renderers, which run when the outline is drawn.
 */
public class ExtractBlockOutlineRenderStateEvent extends Event {

    private final BlockPos blockPos;
    private final BlockHitResult hitResult;
    private final BlockOutlineRenderState outlineRenderState;
    private final LevelRenderState levelRenderState;
    private final List<CustomBlockOutlineRenderer> customRenderers = new ArrayList<>();

    public ExtractBlockOutlineRenderStateEvent(Level level, BlockPos blockPos, BlockState blockState,
            BlockHitResult hitResult, BlockOutlineRenderState outlineRenderState, LevelRenderState levelRenderState) {
        this.blockPos = blockPos;
        this.hitResult = hitResult;
        this.outlineRenderState = outlineRenderState;
        this.levelRenderState = levelRenderState;
    }

    public BlockPos getBlockPos() {
        return blockPos;
    }

    public BlockHitResult getHitResult() {
        return hitResult;
    }

    public void addCustomRenderer(CustomBlockOutlineRenderer renderer) {
        customRenderers.add(renderer);
    }

    /**
     * Host-internal: runs every custom renderer for the outline; true when one of them replaces
     * the default outline.
     */
    public boolean submitCustomRenderers(SubmitNodeCollector collector, PoseStack poseStack) {
        boolean replaced = false;
        for (CustomBlockOutlineRenderer renderer : customRenderers) {
            replaced |= renderer.render(outlineRenderState, collector, poseStack, levelRenderState);
        }
        return replaced;
    }

    /** Draws a block outline in code; returns true to replace the default outline. */
    @FunctionalInterface
    public interface CustomBlockOutlineRenderer {
        boolean render(BlockOutlineRenderState outlineRenderState, SubmitNodeCollector collector, PoseStack poseStack,
                LevelRenderState levelRenderState);
    }
}
