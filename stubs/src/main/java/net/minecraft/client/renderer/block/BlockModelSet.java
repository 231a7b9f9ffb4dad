// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.block.model.BlockModel;
import net.minecraft.client.renderer.block.model.BlockStateModelWrapper;
import net.minecraft.world.level.block.state.BlockState;

/** How each block state is drawn as a block: through its block state model. */
public class BlockModelSet {

    private final BlockStateModelSet stateModels;
    private final Map<BlockState, BlockModel> cache = new HashMap<>();

    /** Host-internal. */
    public BlockModelSet(BlockStateModelSet stateModels) {
        this.stateModels = stateModels;
    }

    public BlockModel get(BlockState state) {
        return cache.computeIfAbsent(state, s -> new BlockStateModelWrapper(stateModels.get(s)));
    }
}
