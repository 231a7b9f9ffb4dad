// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer.block;

import java.util.Map;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.world.level.block.state.BlockState;

/** The baked block state models; a state without one gets the missing model. */
public class BlockStateModelSet {

    private final Map<BlockState, BlockStateModel> models;
    private final BlockStateModel missing;

    /** Host-internal. */
    public BlockStateModelSet(Map<BlockState, BlockStateModel> models, BlockStateModel missing) {
        this.models = Map.copyOf(models);
        this.missing = missing;
    }

    public BlockStateModel get(BlockState state) {
        return models.getOrDefault(state, missing);
    }
}
