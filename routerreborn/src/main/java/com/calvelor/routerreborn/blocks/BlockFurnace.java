/*
 * Machine block that creates a TileFurnace for each placed block and otherwise behaves exactly
 * like AbstractBlockMachine.
 */
package com.calvelor.routerreborn.blocks;

import com.calvelor.routerreborn.tileentity.TileFurnace;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class BlockFurnace extends AbstractBlockMachine {

    public BlockFurnace(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Each call returns a fresh TileFurnace bound to the given position and state.
     */
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileFurnace(pos, state);
    }
}
