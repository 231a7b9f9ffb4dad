/*
 * Plain block that also provides a tile entity, giving each placement its own
 * TileEntityGrowIncrease.
 */
package com.calvelor.routerreborn.WIP.Blocks;

import com.calvelor.routerreborn.WIP.TileEntity.TileEntityGrowIncrease;

import net.minecraft.block.Block;
import net.minecraft.block.ITileEntityProvider;
import net.minecraft.block.material.Material;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

public class BlockGrowIncrease extends Block implements ITileEntityProvider {

	public BlockGrowIncrease(Material blockMaterial) {
		super(blockMaterial);
	}
	


	/**
	 * Every call builds a new TileEntityGrowIncrease with the fixed constructor arguments 30000
	 * and 3000, whatever the world or meta.
	 */
	@Override
	public TileEntity func_149915_a(World worldIn, int meta) {
		return new TileEntityGrowIncrease(30000, 3000);
	}

}
