/*
 * Conduit variant that differs from BlockConduit only in the block entity it creates.
 */
package com.calvelor.routerreborn.blocks;

import com.calvelor.routerreborn.tileentity.TileItemConduit;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Item conduit core: a {@link BlockConduit} whose tile is a {@link TileItemConduit}.
 */
public class BlockItemConduit extends BlockConduit {

    public BlockItemConduit(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Builds a new TileItemConduit for the given position and state on each call; everything else
     * is inherited from BlockConduit.
     */
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileItemConduit(pos, state);
    }
}
