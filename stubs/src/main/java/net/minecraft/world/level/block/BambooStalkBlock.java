// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class BambooStalkBlock extends Block {
    public BambooStalkBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
