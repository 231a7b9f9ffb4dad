/*
 * Getter and setter pairs for a tile's in/out side, mode, slot, slot-mode flag and slot stack;
 * ModuleInOutSide syncs all but the stack.
 */
package com.calvelor.routerreborn.gui.block.modules;

import net.minecraft.world.item.ItemStack;

public interface IInOutSideTile {

	void setInOutSlotStack(ItemStack itemStack);

	void setIsSlotMode(boolean b);

	void setInOutSide(int value);

	void setInOutSlot(int value);

	void setInOutMode(int value);

	boolean getIsSlotMode();

	int getInOutSlot();

	int getInOutSide();

	int getInOutMode();

	ItemStack getInOutSlotStack();

}
