package com.calvelor.routerreborn.blocks;

import com.calvelor.routerreborn.tileentity.TileEntityLightHor;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * An air block that gives light level 15 in every state and always carries a TileEntityLightHor.
 * Light level, air and collision come from the properties ModBlocks gives it; like air it has no
 * shape and is not drawn.
 */
public class BlockAirLightHor extends Block implements EntityBlock {

    public BlockAirLightHor(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityLightHor(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.empty();
    }

    /**
     * Neighbour changes go to the tile together with the neighbour's tile, which can be absent.
     * Any other tile type at this position is ignored. Only the server passes them on.
     */
    @Override
    protected BlockState updateShape(BlockState state, LevelReader worldIn, ScheduledTickAccess ticks, BlockPos pos, Direction directionToNeighbour, BlockPos fromPos, BlockState neighbourState, RandomSource random) {
        if (worldIn.isClientSide()) return state;
        BlockEntity changed = worldIn.getBlockEntity(fromPos);
        BlockEntity myTile = worldIn.getBlockEntity(pos);
        if (myTile instanceof TileEntityLightHor) {
            ((TileEntityLightHor) myTile).TileNeighborChanged(fromPos, changed);
        }
        return state;
    }

}
