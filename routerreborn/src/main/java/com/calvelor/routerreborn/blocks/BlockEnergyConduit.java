/*
 * Conduit variant that differs from BlockConduit only in the block entity it creates.
 */
package com.calvelor.routerreborn.blocks;

import com.calvelor.routerreborn.tileentity.TileEnergyConduit;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Energy conduit core: a {@link BlockConduit} whose tile is a {@link TileEnergyConduit}.
 */
public class BlockEnergyConduit extends BlockConduit {

    public BlockEnergyConduit(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Builds a new TileEnergyConduit for the given position and state on each call; everything
     * else is inherited from BlockConduit.
     */
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEnergyConduit(pos, state);
    }
}
