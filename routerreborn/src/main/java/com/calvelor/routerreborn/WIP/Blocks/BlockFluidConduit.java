/*
 * Fluid conduit block built on the CableCore base; it differs only in the tile entity it attaches.
 */
package com.calvelor.routerreborn.WIP.Blocks;

import com.calvelor.routerreborn.WIP.TileEntity.TileFluidConduit;

import net.minecraft.block.material.Material;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

public class BlockFluidConduit extends CableCore {

	public BlockFluidConduit(Material blockMaterial) {
		super(blockMaterial);
	}

	/**
	 * Ignores world and meta, so each call yields a new TileFluidConduit.
	 */
	@Override
	public TileEntity func_149915_a(World worldIn, int meta) {
		return new TileFluidConduit();
	}

}
