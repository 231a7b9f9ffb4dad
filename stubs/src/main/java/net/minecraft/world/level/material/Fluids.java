// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.level.material;

import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class Fluids {
    public static final Fluid EMPTY = new Fluid() {
        @Override
        public boolean isEmpty() {
            return true;
        }

        @Override
        public String toString() {
            return "empty";
        }
    };

    public static final FlowingFluid WATER = new FlowingFluid() {
        @Override
        protected BlockState createLegacyBlock(FluidState state) {
            // Flowing water becomes air here; the game makes it a water block carrying a level
            // value.
            return state.isSource() ? Blocks.WATER.defaultBlockState() : Blocks.AIR.defaultBlockState();
        }

        @Override
        public int getTickDelay(LevelReader level) {
            return 5;
        }

        @Override
        public String toString() {
            return "water";
        }
    };

    private Fluids() {
    }
}
