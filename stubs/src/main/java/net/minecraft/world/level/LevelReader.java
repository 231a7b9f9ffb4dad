// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

/** Read access to a level. */
public interface LevelReader extends BlockGetter {
    boolean isClientSide();

    int getMinY();

    default boolean isEmptyBlock(BlockPos pos) {
        return getBlockState(pos).isAir();
    }
}
