// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.color.block;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** The tint of one tint layer of a block's model, as ARGB. */
public interface BlockTintSource {

    /** The tint without a world (item rendering, previews). */
    int color(BlockState state);

    /** The tint at a position; by default the same as without a world. */
    default int colorInWorld(BlockState state, BlockAndTintGetter level, BlockPos pos) {
        return color(state);
    }
}
