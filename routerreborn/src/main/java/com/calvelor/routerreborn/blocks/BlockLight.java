package com.calvelor.routerreborn.blocks;

import com.calvelor.routerreborn.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * Invisible, collisionless light source at level 15 that behaves as air and forms a column under a
 * lamp. Light level and air come from the properties ModBlocks gives it.
 */
public class BlockLight extends Block
{
    public BlockLight(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter worldIn, BlockPos pos, CollisionContext context) {
        return Shapes.empty();
    }

    @Override
    protected int getLightDampening(final BlockState state) {
        return 0;
    }

    @Override
    protected RenderShape getRenderShape(final BlockState state) { return RenderShape.INVISIBLE; }

    @Override
    protected VoxelShape getShape(final BlockState state,final BlockGetter worldIn, final BlockPos pos, final CollisionContext context) {
        return Shapes.empty();
    }

    /**
     * A light survives only beneath a lamp or another light; anything else above breaks the
     * column.
     */
    private boolean isValidBlockAbove(final Block block)
    {
        return (block instanceof BlockLight || block instanceof BlockLamp);
    }

    // The light column stays only below a lamp or another light and extends down through air
    @Override
    protected void neighborChanged(final BlockState state, final Level worldIn, final BlockPos pos, final Block blockIn, final @Nullable Orientation orientation, final boolean isMoving)
    {
        final BlockState upState = worldIn.getBlockState(pos.above());
        Block            bl        = upState.getBlock();
        if (!isValidBlockAbove(bl)) {
            // Removing this cell triggers the same check in the light below, so the whole column
            // collapses one step at a time.
            worldIn.removeBlock(pos, false);
            worldIn.getLightEngine().checkBlock(pos);
        }
        else
        {
        	  final BlockState downState = worldIn.getBlockState(pos.below());
        	 // The column stops one row above the world bottom, so it never reaches the bottom row,
        	 // and only spreads into air-like blocks.
        	 if(pos.below().getY() > worldIn.getMinY() && downState.isAir())
        	 {
                 // Each new light repeats this on its own placement, so a column grows down until
                 // it meets a non air block.
                 worldIn.setBlock(pos.below(), ModBlocks.LIGHT_BLOCK.get().defaultBlockState(), 3);
                 worldIn.getLightEngine().checkBlock(pos.below());
        	 }
        }
    }
    /**
     * On placement the column spreads into the cell below if that cell is air.
     */
    @Override
    protected void onPlace(final BlockState state, final Level worldIn, final BlockPos pos, final BlockState oldState, final boolean isMoving)
    {
        final BlockState bl              = worldIn.getBlockState(pos.below());

        if(bl.isAir())
        {
            worldIn.setBlock(pos.below(), ModBlocks.LIGHT_BLOCK.get().defaultBlockState(), 3);

            worldIn.getLightEngine().checkBlock(pos.below());
        }
    }
}
