package com.calvelor.routerreborn.blocks;

import com.calvelor.routerreborn.tileentity.TileQuarry;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.world.IBlockReader;

/**
 * Machine block with a full cube outline, backed by a quarry tile entity.
 */
public class BlockQuarry extends AbstractBlockMachine {

	/**
	 * Full 16 by 16 by 16 cube, given in pixel units.
	 */
	public static final VoxelShape FULL_AABB = Block.func_208617_a(0.0D, 0.0D, 0.0D, 16.0D, 16.0D, 16.0D);

	public BlockQuarry() {
		super();
		setRegistryName("quarry");
	}

	/**
	 * The outline is always the full cube, whatever the state.
	 */
	@Override
	public VoxelShape func_220053_a(final BlockState state, final IBlockReader worldIn, final BlockPos pos, final ISelectionContext context) {
		return FULL_AABB;
	}

	@Override
	protected TileEntity onCreateTileEntity(final BlockState state, final IBlockReader world) {
		return new TileQuarry();
	}
}
