/*
 * Side-indexed inventory and value access: every method takes a side index, which the GUI modules
 * here pass as a Direction ordinal or as -1 when a module has no side.
 */
package com.calvelor.routerreborn.gui.block;

import net.minecraft.world.item.ItemStack;

public interface IFakeInventory {
	ItemStack decrStackSize(int i, int j, int side);

	int getGuiValueOf(int i, int side);

	int getMaxStackSize(int side);

	int getContainerSize(int side);

	ItemStack getItem(int i, int side);
	void setChanged(int side);

	ItemStack removeItemNoUpdate(int i, int side);

	void setItem(int i, ItemStack itemstack, int side);

	void setValue(int i, int j, int side);
	
}
