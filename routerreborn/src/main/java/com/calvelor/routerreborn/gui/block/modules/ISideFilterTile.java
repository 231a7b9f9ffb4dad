package com.calvelor.routerreborn.gui.block.modules;

import com.calvelor.routerreborn.util.ItemFilter;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

/**
 * A tile with an {@link ItemFilter} for each side.
 */
public interface ISideFilterTile {

	ItemFilter getSideFilter(Direction side);

	void onSideFilterChanged(Direction side);

	/** True if the filter accepts the stack, or has no contents set. */
	static boolean accepts(ItemFilter filter, ItemStack stack) {
		// The first non-empty slot hands the decision to checkFilter; a filter with only empty
		// slots, or no slots, accepts every stack.
		for (int i = 0; i < filter.getSlotCount(); i++) {
			if (!filter.getSlot(i).isEmpty()) return filter.checkFilter(stack);
		}
		return true;
	}
}
