/*
 * Wall-mounted lamp: a thin square plate fixed against the side of a neighbouring block, which can
 * be waterlogged. Placement starts from the parent's state and sets WATERLOGGED from the fluid at
 * the clicked spot. FACING then picks both the outline plate and the neighbour that canSurvive
 * checks for a sturdy face. On the server, each neighbour shape update is passed on to the
 * TileEntityWallLamp at this position, which newBlockEntity creates.
 */
package com.calvelor.routerreborn.blocks;

import com.calvelor.routerreborn.tileentity.TileEntityWallLamp;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockWallLamp extends AbstractBlockMachine {

    /**
     * Each plate is 0.5 pixel thick and 9.6 pixels square (3.2 to 12.8), flush with the cell face
     * next to the supporting block; for EAST it lies at x 0 to 0.5, against the western neighbour
     * that canSurvive checks.
     */
    public static final VoxelShape EAST = Block.box(0, 3.2, 3.2,0.5,12.8,12.8);
    public static final VoxelShape NORTH = Block.box(3.2, 3.2, 15.5,12.8,12.8,16);
    public static final VoxelShape SOUTH = Block.box(3.2, 3.2, 0,12.8,12.8,0.5);
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    public static final VoxelShape WEST = Block.box(15.5, 3.2, 3.2,16,12.8,12.8);

    public BlockWallLamp(BlockBehaviour.Properties properties) {
        super(properties);
        // FACING and RUNNING are not declared here, so they must come from the state definition
        // the parent builds; setValue on a property missing from the definition throws.
        this.registerDefaultState(this.stateDefinition.any()
        		.setValue(WATERLOGGED, Boolean.valueOf(false))
        		.setValue(FACING, Direction.NORTH)
        		.setValue(RUNNING, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Calling super first keeps the properties the parent registers, which the default state
        // above relies on, before WATERLOGGED is added.
        super.createBlockStateDefinition(builder);
        builder.add(WATERLOGGED);
    }


    @Override
    protected FluidState getFluidState(BlockState state) {
        // A waterlogged lamp reports a still water source, so the cell holds water like other
        // waterloggable blocks.
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter worldIn, BlockPos pos, CollisionContext context) {
        switch((Direction) state.getValue(FACING)) {
            case NORTH:
                return NORTH;
            case SOUTH:
                return SOUTH;
            case EAST:
                return EAST;
            case WEST:
                return WEST;
            default:
                // FACING values other than the four horizontal ones fall back to the parent's
                // shape.
                return super.getShape(state, worldIn, pos, context);
        }
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
    	BlockState state = super.getStateForPlacement(context);
        BlockPos blockpos = context.getClickedPos();

        FluidState fluidstate = context.getLevel().getFluidState(blockpos);

        // Waterlogged when placed into water
        if(fluidstate.getType() == Fluids.WATER)
        {
        	state = state.setValue(WATERLOGGED, Boolean.valueOf(true));
        }
        else
        {
        	state = state.setValue(WATERLOGGED, Boolean.valueOf(false));
        }
        return state;
    }

    // Needs a solid face on the block it is mounted against
    @Override
    protected boolean canSurvive(BlockState state, LevelReader worldIn, BlockPos pos) {
        Direction direction = state.getValue(FACING);
        // Example: facing NORTH, the supporting block is the one to the south and its north face
        // must be sturdy; that is the face the NORTH plate at z 15.5 to 16 touches.
        BlockPos blockpos = pos.relative(direction.getOpposite());
        BlockState blockstate = worldIn.getBlockState(blockpos);
        return blockstate.isFaceSturdy(worldIn, blockpos, direction);
    }

    @Override
    public BlockEntity newBlockEntity(final BlockPos pos, final BlockState state) {
        return new TileEntityWallLamp(pos, state);
    }

    @Override
    protected BlockState updateShape(BlockState stateIn, LevelReader worldIn, ScheduledTickAccess ticks, BlockPos currentPos, Direction facing, BlockPos facingPos, BlockState facingState, RandomSource random) {
        if (stateIn.getValue(WATERLOGGED)) {
            // Scheduling a water tick lets the contained water keep spreading into changed
            // neighbours, as vanilla waterloggable blocks do.
            ticks.scheduleTick(currentPos, Fluids.WATER, Fluids.WATER.getTickDelay(worldIn));
        }

        // Only the server notifies the tile; facingPos is the neighbour that changed, and its
        // block entity is null when that block has none.
        if (!worldIn.isClientSide() && worldIn.getBlockEntity(currentPos) instanceof TileEntityWallLamp mytile)
        {
            mytile.TileNeighborChanged(facingPos, worldIn.getBlockEntity(facingPos));
        }

        // The parent's result is returned as it is, so nothing in this method alters the lamp's
        // own state.
        return super.updateShape(stateIn, worldIn, ticks, currentPos, facing, facingPos, facingState, random);
    }
}
