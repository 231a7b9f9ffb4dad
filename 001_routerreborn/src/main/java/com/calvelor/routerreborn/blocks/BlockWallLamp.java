package com.calvelor.routerreborn.blocks;

import com.calvelor.routerreborn.tileentity.TileEntityWallLamp;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.fluid.FluidState;
import net.minecraft.fluid.Fluids;
import net.minecraft.item.BlockItemUseContext;
import net.minecraft.state.BooleanProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.state.properties.BlockStateProperties;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.IWorld;
import net.minecraft.world.IWorldReader;
import net.minecraft.world.World;

/**
 * Wall mounted lamp at light level 15 that can be waterlogged and keeps a tile entity.
 */
public class BlockWallLamp extends AbstractBlockMachine {

    /**
     * Each shape is a thin 0.5 pixel plate on one face, 3.2 to 12.8 pixels across; EAST sits at x
     * 0 to 0.5.
     */
    public static final VoxelShape EAST = Block.func_208617_a(0, 3.2, 3.2,0.5,12.8,12.8);
    public static final VoxelShape NORTH = Block.func_208617_a(3.2, 3.2, 15.5,12.8,12.8,16);
    public static final VoxelShape SOUTH = Block.func_208617_a(3.2, 3.2, 0,12.8,12.8,0.5);
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.field_208198_y;
    public static final VoxelShape WEST = Block.func_208617_a(15.5, 3.2, 3.2,16,12.8,12.8);

    public BlockWallLamp(AbstractBlock.Properties properties) {
        super(properties.func_235838_a_((blockState) -> {
            return 15;
        }));
        // Default state is dry and facing north.
        this.func_180632_j(this.field_176227_L.func_177621_b()
        		.func_206870_a(WATERLOGGED, Boolean.valueOf(false))
        		.func_206870_a(FACING, Direction.NORTH));
    }

    /**
     * The parent builder is called first so its properties, such as facing, stay in the state.
     */
    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        super.func_206840_a(builder);
        builder.func_206894_a(WATERLOGGED);
    }


    @Override
    public FluidState func_204507_t(BlockState state) {
        // A waterlogged lamp reports still water as its fluid.
        return state.func_177229_b(WATERLOGGED) ? Fluids.field_204546_a.func_207204_a(false) : super.func_204507_t(state);
    }

    @Override
    public VoxelShape func_220053_a(BlockState state, IBlockReader worldIn, BlockPos pos, ISelectionContext context) {
        // Up and down fall through to the parent shape.
        switch((Direction) state.func_177229_b(FACING)) {
            case NORTH:
                return NORTH;
            case SOUTH:
                return SOUTH;
            case EAST:
                return EAST;
            case WEST:
                return WEST;
            default:
                return super.func_220053_a(state, worldIn, pos, context);
        }
    }

    @Override
    public BlockState func_196258_a(BlockItemUseContext context) {
    	// The facing comes from the parent placement; only the waterlogged flag is set here.
    	BlockState state = super.func_196258_a(context);
        context.func_196000_l();
        BlockPos blockpos = context.func_195995_a();

        FluidState fluidstate = context.func_195991_k().func_204610_c(blockpos);

        // Waterlogged when placed into water
        if(fluidstate.func_206886_c() == Fluids.field_204546_a)
        {
        	state = state.func_206870_a(WATERLOGGED, Boolean.valueOf(true));
        }
        else
        {
        	state = state.func_206870_a(WATERLOGGED, Boolean.valueOf(false));
        }
        return state;
    }

    @Override
    public boolean hasTileEntity(final BlockState state)
    {
    	return true;
    }

    // Needs a solid face on the block it is mounted against
    @Override
    public boolean func_196260_a(BlockState state, IWorldReader worldIn, BlockPos pos) {
        Direction direction = state.func_177229_b(FACING);
        // The supporting block is on the side opposite the facing.
        BlockPos blockpos = pos.func_177972_a(direction.func_176734_d());
        BlockState blockstate = worldIn.func_180495_p(blockpos);
        return blockstate.func_224755_d(worldIn, blockpos, direction);
    }

    @Override
    public void func_220069_a(final BlockState state,final World worldIn,final BlockPos pos,final Block blockIn, final BlockPos fromPos, final boolean isMoving)
    {
        // The neighbour's tile may be null and is passed on as is.
        final TileEntity changed = worldIn.func_175625_s(fromPos);
        final TileEntity mytile = worldIn.func_175625_s(pos);

        if(mytile instanceof TileEntityWallLamp)
        {
            ((TileEntityWallLamp) mytile).TileNeighborChanged(fromPos, changed);
        }

    }

    @Override
    protected TileEntity onCreateTileEntity(final BlockState state, final IBlockReader world) {
        return new TileEntityWallLamp();
    }

    @Override
    public BlockState func_196271_a(BlockState stateIn, Direction facing, BlockState facingState, IWorld worldIn, BlockPos currentPos, BlockPos facingPos) {
        // Keep water flowing around a waterlogged lamp when a neighbour changes.
        if (stateIn.func_177229_b(WATERLOGGED)) {
            worldIn.func_205219_F_().func_205360_a(currentPos, Fluids.field_204546_a, Fluids.field_204546_a.func_205569_a(worldIn));
        }

        return super.func_196271_a(stateIn, facing, facingState, worldIn, currentPos, facingPos);
    }
}
