/*
 * Conduit variant that differs from BlockConduit only in the block entity it creates.
 */
package com.calvelor.routerreborn.blocks;

import com.calvelor.routerreborn.tileentity.TileRouterConduit;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Router conduit core: a {@link BlockConduit} whose tile is a {@link TileRouterConduit}.
 */
public class BlockRouterConduit extends BlockConduit {

    public BlockRouterConduit(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Builds a new TileRouterConduit for the given position and state on each call; everything
     * else is inherited from BlockConduit.
     */
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileRouterConduit(pos, state);
    }
}
