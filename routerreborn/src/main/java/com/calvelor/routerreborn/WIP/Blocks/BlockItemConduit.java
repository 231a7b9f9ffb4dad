/*
 * Item conduit block on the CableCore base. It attaches a TileItemConduit to each placement and
 * overrides a per-side int query so that it always answers with a constant.
 */
package com.calvelor.routerreborn.WIP.Blocks;

import com.calvelor.routerreborn.WIP.TileEntity.TileItemConduit;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public class BlockItemConduit extends CableCore {

	public BlockItemConduit(Material blockMaterial) {
		super(blockMaterial);
	}

	/**
	 * World and meta are unused, so each call builds a new TileItemConduit.
	 */
	@Override
	public TileEntity func_149915_a(World worldIn, int meta) {
		return new TileItemConduit();
	}

	/**
	 * Returns 0 for any block state, position and side passed in.
	 */
	@Override
	public int func_176211_b(IBlockState blockState, IBlockAccess blockAccess, BlockPos pos, EnumFacing side) {
		return 0;
	}

}
