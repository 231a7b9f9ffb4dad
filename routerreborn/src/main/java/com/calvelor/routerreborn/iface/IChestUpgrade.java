package com.calvelor.routerreborn.iface;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/** A chest upgrade: an optional filter plus a periodic update hook. */
public interface IChestUpgrade {

	/** Periodic update hook. */
	void doUpgradeUpdate(Level level, int slot, ItemStack[] inv, Container chest,
			ItemStack block, BlockEntity[] connections);

	/** Blacklist mode: true when {@code stack} passes filter {@code filter}. */
	boolean isBlackListItemOK(ItemStack stack, ItemStack filter);

	/** Whether this upgrade carries a filter at all. */
	boolean isFilter();

	/** Whitelist mode: returns the number of items allowed. */
	int isWhitelistItemOK(ItemStack stack, ItemStack filter);

	/** Whether this filter is in whitelist mode (vs blacklist). */
	boolean isWhiteListMode();
}
