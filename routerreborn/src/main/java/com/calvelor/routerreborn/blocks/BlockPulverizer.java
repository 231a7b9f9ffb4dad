/*
 * Machine block that creates a TilePulverizer for each placed block and otherwise behaves exactly
 * like AbstractBlockMachine.
 */
package com.calvelor.routerreborn.blocks;

import com.calvelor.routerreborn.tileentity.TilePulverizer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class BlockPulverizer extends AbstractBlockMachine {

    public BlockPulverizer(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Each call returns a fresh TilePulverizer bound to the given position and state.
     */
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TilePulverizer(pos, state);
    }
}
