// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** A tree's sapling: a plant (it does not grow here). */
public class SaplingBlock extends VegetationBlock {
    public SaplingBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
