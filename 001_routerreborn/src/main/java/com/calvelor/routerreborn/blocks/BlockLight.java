package com.calvelor.routerreborn.blocks;

import com.calvelor.routerreborn.ModBlocks;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.AirBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockRenderType;
import net.minecraft.block.BlockState;
import net.minecraft.block.material.Material;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.util.math.shapes.VoxelShapes;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;

/**
 * Invisible, collisionless light source at level 15 that behaves as air and forms a column under a
 * lamp.
 */
public class BlockLight extends Block
{
    public BlockLight() {
        super(AbstractBlock.Properties.func_200945_a(Material.field_151579_a).func_235838_a_(blockState -> 15)
        		.func_200942_a().func_222380_e().func_235859_g_());

        this.setRegistryName("airlight");
    }

    @Override
    public VoxelShape func_230335_e_(BlockState state, IBlockReader reader, BlockPos pos) {
        return VoxelShapes.func_197880_a();
    }
    @Override
    public VoxelShape func_220071_b(BlockState state, IBlockReader worldIn, BlockPos pos, ISelectionContext context) {
        return VoxelShapes.func_197880_a();
    }

    public int getLightValue()
    {
    	return 15;
    }

    @Override
    public int getLightValue(final BlockState state,final  IBlockReader world, final BlockPos pos)
    {
    	return this.getLightValue();
    }

    @Override
    public int func_200011_d(final BlockState state,final IBlockReader worldIn, final BlockPos pos) {
        return 0;
    }

    @Override
    public BlockRenderType func_149645_b(final BlockState state) { return BlockRenderType.INVISIBLE; }

    @Override
    public VoxelShape func_220053_a(final BlockState state,final IBlockReader worldIn, final BlockPos pos, final ISelectionContext context) {
        return VoxelShapes.func_197880_a();
    }

    /**
     * Reporting air lets lamps and lights below treat this cell as free space.
     */
    public boolean isAir(final BlockState state) { return true; }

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
    public void func_220069_a(final BlockState state,final World worldIn,final BlockPos pos,final Block blockIn, final BlockPos fromPos, final boolean isMoving)
    {
        final BlockState upState = worldIn.func_180495_p(pos.func_177984_a());
        Block            bl        = upState.func_177230_c();
        if (!isValidBlockAbove(bl)) {
            // Removing this cell triggers the same check in the light below, so the whole column
            // collapses one step at a time.
            worldIn.func_217377_a(pos, false);
            worldIn.func_225524_e_().func_215568_a(pos);
        }
        else
        {
        	  bl = worldIn.func_180495_p(pos.func_177977_b()).func_177230_c();
        	 // The column stops at y 1, so it never reaches the bottom row, and only spreads into
        	 // plain air blocks.
        	 if(pos.func_177977_b().func_177956_o() > 0 &&  bl instanceof AirBlock)
        	 {
                 // Each new light repeats this on its own placement, so a column grows down until
                 // it meets a non air block.
                 worldIn.func_180501_a(pos.func_177977_b(), ModBlocks.LIGHT_BLOCK.func_176223_P(), 3);
                 worldIn.func_225524_e_().func_215568_a(pos.func_177977_b());
        	 }
        }
    }
    /**
     * On placement the column spreads into the cell below if that cell is air.
     */
    @Override
    public void func_220082_b(final BlockState state,final World worldIn,final BlockPos pos,final BlockState oldState, final boolean isMoving)
    {
        final BlockState bl              = worldIn.func_180495_p(pos.func_177977_b());

        if(bl.func_196958_f())
        {
            worldIn.func_180501_a(pos.func_177977_b(), ModBlocks.LIGHT_BLOCK.func_176223_P(), 3);

            worldIn.func_225524_e_().func_215568_a(pos.func_177977_b());
        }
    }
}
