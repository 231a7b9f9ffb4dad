/*
 * Nine-slot Container mirroring the stored slots of an upgrade stack. The constructor copies the
 * slots out of the stack, and every change writes the whole list back through setChanged. The
 * supplier is queried again on each write, so writes go to whatever stack the host currently
 * holds.
 */
package com.calvelor.routerreborn.gui.item.modules;

import com.calvelor.routerreborn.gui.framework.ModuleSetup;
import com.calvelor.routerreborn.items.ItemChestUpgradeBase;

import java.util.function.Supplier;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ItemInventory implements Container {
	/**
	 * SLOTS_Y is the pixel row for the slots. Slot k sits at x = 8 + 18k, so the last slot, k = 8,
	 * lands at x = 152.
	 */
	public static final int SLOTS_Y = 66, INV_SIZE = 9;
	private final Supplier<ItemStack> stack;
	private final NonNullList<ItemStack> inventory = NonNullList.withSize(INV_SIZE, ItemStack.EMPTY);

	public ItemInventory(Supplier<ItemStack> stack) {
		this.stack = stack;
		ItemStack[] stored = ItemChestUpgradeBase.getSlots(stack.get());
		// Requires getSlots to return at least INV_SIZE entries; fewer would throw here.
		for (int i = 0; i < INV_SIZE; i++) inventory.set(i, stored[i]);
	}

	public void addSlots(ModuleSetup s) {
		for (int k = 0; k < INV_SIZE; k++) s.slot(this, k, 8 + k * 18, SLOTS_Y);
	}

	@Override public int getContainerSize() { return INV_SIZE; }

	@Override public boolean isEmpty() {
		for (ItemStack s : inventory) if (!s.isEmpty()) return false;
		return true;
	}

	@Override public ItemStack getItem(int index) { return inventory.get(index); }

	@Override public ItemStack removeItem(int index, int count) {
		ItemStack ret = ContainerHelper.removeItem(inventory, index, count);
		// Only a non-empty removal writes back, so taking from an empty slot leaves the stack
		// untouched.
		if (!ret.isEmpty()) setChanged();
		return ret;
	}

	@Override public ItemStack removeItemNoUpdate(int index) {
		ItemStack ret = ContainerHelper.takeItem(inventory, index);
		setChanged();
		return ret;
	}

	@Override public void setItem(int index, ItemStack stack) {
		inventory.set(index, stack);
		setChanged();
	}

	@Override public boolean canPlaceItem(int index, ItemStack stack) {
		// Refuses the upgrade stack itself, compared by identity, so it cannot be stored inside
		// its own slots.
		return stack != this.stack.get();
	}

	@Override public void setChanged() {
		ItemStack s = stack.get();
		// Skipped when the supplied stack is no longer an upgrade, so changes then stay only in
		// this copy.
		if (s.getItem() instanceof ItemChestUpgradeBase) ItemChestUpgradeBase.setSlots(s, inventory);
	}

	@Override public boolean stillValid(Player player) { return true; }

	@Override public void clearContent() {
		for (int i = 0; i < INV_SIZE; i++) inventory.set(i, ItemStack.EMPTY);
		setChanged();
	}
}
