// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

/** Access to the scheduled block ticks of a level (handed to shape updates). */
public interface ScheduledTickAccess {
    /** Runs the block's tick at {@code pos} after {@code delay} game ticks, if the block is still there (server only). */
    void scheduleTick(BlockPos pos, Block block, int delay);

    /** A fluid tick at {@code pos}; fluids do not flow in the stand-in, so there is nothing to run. */
    default void scheduleTick(BlockPos pos, Fluid fluid, int delay) {
    }
}
