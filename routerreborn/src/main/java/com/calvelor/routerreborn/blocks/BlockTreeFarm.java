/*
 * Machine block that creates a TileTreeFarm for each placed block and otherwise behaves exactly
 * like AbstractBlockMachine.
 */
package com.calvelor.routerreborn.blocks;

import com.calvelor.routerreborn.tileentity.TileTreeFarm;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class BlockTreeFarm extends AbstractBlockMachine {

    public BlockTreeFarm(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Each call returns a fresh TileTreeFarm bound to the given position and state.
     */
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileTreeFarm(pos, state);
    }
}
