// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** A block in free fall; the stand-in keeps it where it was created. */
public class FallingBlockEntity extends Entity {
    private final BlockState blockState;

    public FallingBlockEntity(Level level, double x, double y, double z, BlockState blockState) {
        super(level, 0.98F, 0.98F);
        setPos(x, y, z);
        this.blockState = blockState;
    }

    public BlockState getBlockState() {
        return blockState;
    }
}
