// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer.block;

import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.level.block.state.BlockState;

/** Resolves block states to their current models for drawing outside the world. */
public class BlockModelResolver {

    private final ModelManager modelManager;

    public BlockModelResolver(ModelManager modelManager) {
        this.modelManager = modelManager;
    }

    public void update(BlockModelRenderState renderState, BlockState state, BlockDisplayContext displayContext) {
        renderState.clear();
        renderState.state = state;
        renderState.model = modelManager.getBlockStateModelSet().get(state);
        renderState.displayContext = displayContext;
    }
}
