// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.level.lighting;

import net.minecraft.core.BlockPos;

/** The light engine: there is no light simulation, so rechecking a block does nothing. */
public class LevelLightEngine {
    public void checkBlock(BlockPos pos) {
    }
}
