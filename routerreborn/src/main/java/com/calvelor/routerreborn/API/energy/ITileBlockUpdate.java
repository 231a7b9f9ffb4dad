/*
 * Declares two neighbour-change callbacks for tile entities: one receives the changed neighbour's
 * position, the other the world, this block's state and the neighbouring block.
 */
package com.calvelor.routerreborn.API.energy;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public interface ITileBlockUpdate
{
	void onNeighborTileChange(IBlockAccess worldIn, BlockPos pos, BlockPos neighbor);

	void onNeighborBlockChange(World worldIn, BlockPos pos, IBlockState state, Block neighborBlock);
}
