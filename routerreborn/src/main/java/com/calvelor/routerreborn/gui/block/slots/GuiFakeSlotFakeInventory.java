/*
 * Puts one side of a fake inventory into a GUI slot. Each slot wraps the inventory in a
 * SideContainer bound to a side number, so the inherited slot calls reach the side-aware inventory
 * methods with that side. Placing a stack needs the slot to be active and either empty or holding
 * the same item and components. Taking a stack first clears the slot through the inventory, then
 * runs the default take logic. Stack limits are fixed at 64.
 */
package com.calvelor.routerreborn.gui.block.slots;

import com.calvelor.routerreborn.gui.block.IFakeInventory;
import com.calvelor.routerreborn.gui.framework.ModuleSlot;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class GuiFakeSlotFakeInventory extends ModuleSlot {

	/**
	 * Two empty stacks are equal, and one empty stack never matches a non-empty one. Otherwise
	 * ignoreSize compares only item and components; without it the count must match too. For
	 * example, 3 and 5 of the same item are equal only when ignoreSize is true.
	 */
	public static boolean isStacksEqual(ItemStack a, ItemStack b, boolean ignoreSize) {
		if (a.isEmpty() && b.isEmpty()) {
			return true;
		}

		if (a.isEmpty() || b.isEmpty()) {
			return false;
		}

		return ignoreSize ? ItemStack.isSameItemSameComponents(a, b) : ItemStack.matches(a, b);
	}

	public final IFakeInventory inventory;

	public GuiFakeSlotFakeInventory(IFakeInventory inventory, int index, int x, int y, int side) {
		// The inherited container must stay this wrapper, because getSide casts it back to
		// SideContainer to read the side.
		super(new SideContainer(inventory, side), index, x, y);
		this.inventory = inventory;
	}

	public int getSide() {
		return ((SideContainer) container).side;
	}

	public boolean mayPlace(ItemStack stack) {
		if (!this.isActive()) {
			return false;
		}
		ItemStack its = this.getItem();
		// An empty stack never equals a non-empty one in isStacksEqual, so the its.isEmpty()
		// branch is what lets any item into an empty slot.
		return isStacksEqual(stack, its, true) || its.isEmpty();

	}

	@Override
	public boolean mayPickup(Player player) {
		return this.isActive();
	}

	public int getMaxStackSize() {
		return 64;
	}

	public int getMaxStackSize(ItemStack _empty) {
		return 64;
	}

	@Override
	public void onTake(Player playerIn, ItemStack stack) {
		// The slot is cleared through the side-aware setItem before super.onTake runs.
		inventory.setItem(this.getContainerSlot(), ItemStack.EMPTY, this.getSide());
		super.onTake(playerIn, stack);
	}

	public boolean isHere(IFakeInventory inv, int slotIn) {
		// Uses identity on the inventory reference, not equals.
		return inv == this.inventory && slotIn == getContainerSlot();
	}

	/** Exposes one side of a fake inventory as a plain container. */
	private static final class SideContainer implements Container {

		final IFakeInventory inv;
		final int side;

		SideContainer(IFakeInventory inv, int side) {
			this.inv = inv;
			this.side = side;
		}

		@Override
		public int getContainerSize() {
			return inv.getContainerSize(side);
		}

		@Override
		public boolean isEmpty() {
			// Stops at the first non-empty slot on this side.
			for (int i = 0; i < getContainerSize(); i++) {
				if (!getItem(i).isEmpty()) {
					return false;
				}
			}
			return true;
		}

		@Override
		public ItemStack getItem(int slot) {
			ItemStack s = inv.getItem(slot, side);
			// A null from the fake inventory becomes EMPTY, so slot code never receives null.
			return s == null ? ItemStack.EMPTY : s;
		}

		@Override
		public ItemStack removeItem(int slot, int count) {
			ItemStack s = inv.decrStackSize(slot, count, side);
			return s == null ? ItemStack.EMPTY : s;
		}

		@Override
		public ItemStack removeItemNoUpdate(int slot) {
			ItemStack s = inv.removeItemNoUpdate(slot, side);
			return s == null ? ItemStack.EMPTY : s;
		}

		@Override
		public void setItem(int slot, ItemStack stack) {
			inv.setItem(slot, stack, side);
		}

		@Override
		public int getMaxStackSize() {
			return 64;
		}

		@Override
		public void setChanged() {
			inv.setChanged(side);
		}

		@Override
		public boolean stillValid(Player player) {
			return true;
		}

		@Override
		public void clearContent() {
		}
	}

}
