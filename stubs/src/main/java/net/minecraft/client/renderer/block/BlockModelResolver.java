// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer.block;

import net.minecraft.client.renderer.block.model.BlockDisplayContext;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Resolves block states to their current models for drawing outside the world. Nothing is drawn,
 * so nothing is resolved into the render state.
 */
public class BlockModelResolver {

    public BlockModelResolver(ModelManager modelManager) {
    }

    public void update(BlockModelRenderState renderState, BlockState state, BlockDisplayContext displayContext) {
    }
}
