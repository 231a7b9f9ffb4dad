/*
 * Declares a storage node that can be linked to an IStorageController, reports an item type, stack
 * and count, and receives neighbour-change notifications.
 */
package com.calvelor.routerreborn.iface;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface IStorageNode {

	void addController (IStorageController iStorageController);
	ItemStack getItemStack();
	ItemStack getItemType();
	int getItemCount();
	void TileNeighborChanged (BlockPos neighborPos, BlockEntity neighbor);
}
