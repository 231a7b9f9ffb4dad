/*
 * Machine block that creates a TileHarvester for each placed block and otherwise behaves exactly
 * like AbstractBlockMachine.
 */
package com.calvelor.routerreborn.blocks;

import com.calvelor.routerreborn.tileentity.TileHarvester;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class BlockHarvester extends AbstractBlockMachine {

    public BlockHarvester(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Each call returns a fresh TileHarvester bound to the given position and state.
     */
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileHarvester(pos, state);
    }
}
