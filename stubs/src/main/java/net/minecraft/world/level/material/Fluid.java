// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.level.material;

import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** A kind of fluid. */
public abstract class Fluid {
    private final FluidState defaultFluidState;

    protected Fluid() {
        this.defaultFluidState = new FluidState(this, true);
    }

    public FluidState defaultFluidState() {
        return defaultFluidState;
    }

    public boolean isEmpty() {
        return false;
    }

    /** Game ticks between two flow steps of this fluid (none for the empty fluid). */
    public int getTickDelay(LevelReader level) {
        return 0;
    }

    /** The block that holds this fluid when it is placed in the world. */
    protected BlockState createLegacyBlock(FluidState state) {
        return Blocks.AIR.defaultBlockState();
    }
}
