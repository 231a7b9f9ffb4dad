// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.color.block;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/** The tint sources of blocks, one list per block, indexed by tint layer. */
public class BlockColors {

    private final Map<Block, List<BlockTintSource>> sources = new HashMap<>();

    /** Host-internal: gives each block the tint sources for layers 0..n-1 (replacing earlier ones). */
    public void register(List<BlockTintSource> layers, Block... blocks) {
        List<BlockTintSource> copy = List.copyOf(layers);
        for (Block block : blocks) {
            sources.put(block, copy);
        }
    }

    /** The tint source of the given layer for the state's block, or null when that layer is untinted. */
    public @Nullable BlockTintSource getTintSource(BlockState state, int layer) {
        List<BlockTintSource> layers = sources.get(state.getBlock());
        if (layers == null || layer < 0 || layer >= layers.size()) {
            return null;
        }
        return layers.get(layer);
    }
}
