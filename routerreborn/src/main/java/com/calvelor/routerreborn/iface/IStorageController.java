/*
 * Declares a controller that tracks cable and storage nodes by block position: add, unload and
 * membership checks for each kind, plus a neighbour-change hook.
 */
package com.calvelor.routerreborn.iface;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface IStorageController {
	
	
	void addCableNode(BlockPos pos);
	void addStorageNode(BlockPos pos);
	void TileNeighborChanged (BlockPos neighborPos, BlockEntity neighbor);
	void unloadCableNode(BlockPos pos);
	void unloadStorageNode(BlockPos pos);
	boolean hasStorageNode(BlockPos pos);
	boolean hasCableNode(BlockPos pos);
}
