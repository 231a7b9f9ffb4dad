/*
 * Implements a nine-slot item filter for one conduit connection. checkFilter decides whether an
 * item passes in whitelist or blacklist mode, and checkKeepStock reports how many more of a listed
 * item to hold. The flag setters keep useMeta and useOreDict exclusive, and turning on useOreDict
 * forces whitelist. Changing the connection type or the forced state can drop the slot items and
 * upgrades into the world. save and load persist the slots and the four flags.
 */
package com.calvelor.routerreborn.util;

import com.calvelor.routerreborn.tileentity.TileConduit;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractConduitConnector;

import java.util.List;

import net.minecraft.world.ItemStackWithSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class ItemFilter extends AbstractConduitConnector {

	private boolean isKeepStock = false;

	private final ItemStack[] slots = new ItemStack[9];
	private boolean useMeta = true, useOreDict = true, whiteList = false;

	public ItemFilter() {
		this(false, false, false);
	}

	public ItemFilter(boolean useOreDict, boolean useMeta, boolean whiteList) {
		this.setUseOreDict(useOreDict);
		this.setUseMeta(useMeta);
		this.setWhiteList(whiteList);

		if (getUseOreDict()) {
			this.setUseMeta(false);
		}

		for (int i = 0; i < 9; i++) {
			slots[i] = ItemStack.EMPTY;
		}
	}

	@Override
	public boolean checkFilter(ItemStack item) {
		if (item.isEmpty())
			return false;

		for (int i = 0; i < 9; i++) {
			ItemStack it = slots[i];

			if (!it.isEmpty()) {
				if (useOreDict) {
					if (TransferHelper.oredictMatch(it, item)) {
						return this.whiteList;
					}
				} else if (it.getItem() == item.getItem()) {
					// Without useMeta the same item is enough, while with useMeta its components
					// must match too.
					if (!useMeta) {
						return this.whiteList;
					}
					if (ItemStack.isSameItemSameComponents(it, item)) {
						return whiteList;
					}
				}
			}
		}

		return !this.whiteList;
	}

	@Override
	public int checkKeepStock(ItemStack item, List<ItemStack> itemsOrg) {

		if (item.isEmpty())
			return 0;

		for (int i = 0; i < 9; i++) {

			ItemStack slot = slots[i];
			if ((!slot.isEmpty() && ItemStack.isSameItem(slot, item))
					|| (useOreDict && TransferHelper.oredictMatch(item, slot))) {
				// count what is already held of the matching item
				int count = 0;
				for (var stack : itemsOrg)
					if (ItemStack.isSameItem(stack, slot) || (useOreDict && TransferHelper.oredictMatch(stack, slot))) {
						count += stack.getCount();
					}

				if (slot.getCount() > count)
					return slot.getCount() - count;
				else
					return 0;
			}
		}
		return 0;
	}

	/**
	 * Empties each filled slot after dropping it, and marks the conduit changed once at the end,
	 * only if something was dropped.
	 */
	public void dropItems(BlockEntity conduit) {
		boolean isChanged = false;
		for (int i = 0; i < slots.length; i++) {
			if (!slots[i].isEmpty()) {
				drop(conduit, slots[i]);
				slots[i] = ItemStack.EMPTY;
				isChanged = true;
			}
		}
		if (isChanged)
			conduit.setChanged();
	}

	@Override
	public boolean getKeepStock() {
		// Connection type 2 forces keep-stock off, and this getter also clears the stored flag.
		if (this.getConnectionType(false) == 2) {
			isKeepStock = false;
		}
		return isKeepStock;
	}

	@Override
	public ItemStack getSlot(int index) {

		// There is no bounds check, so index must be 0 to 8.
		return slots[index];
	}

	@Override
	public int getSlotCount() {

		return slots.length;
	}

	@Override
	public boolean getUseMeta() {

		return useMeta;
	}

	@Override
	public boolean getUseOreDict() {

		return useOreDict;
	}

	@Override
	public boolean getWhiteList() {

		return whiteList;
	}

	@Override
	public void load(ValueInput in) {
		super.load(in);
		for (int i = 0; i < slots.length; i++)
			slots[i] = ItemStack.EMPTY;
		
		
		for (ItemStackWithSlot s : in.listOrEmpty("itemfilter", ItemStackWithSlot.CODEC)) {
			if (s.isValidInContainer(slots.length)) {
				slots[s.slot()] = s.stack();
			}
		}
		
		useOreDict = in.getBooleanOr("useOreDict", false);
		whiteList = in.getBooleanOr("whiteList", false);
		useMeta = in.getBooleanOr("useMeta", false);
		isKeepStock = in.getBooleanOr("keepStock", false);
	}

	@Override
	public void save(ValueOutput out) {
		super.save(out);
		// Only filled slots are written, each with its index, which load uses to put them back in
		// place.
		var list = out.list("itemfilter", ItemStackWithSlot.CODEC);

		for (int i = 0; i < slots.length; i++)
			if (!slots[i].isEmpty()) {
				list.add(new ItemStackWithSlot(i, slots[i]));
			}
		out.putBoolean("useOreDict", useOreDict);
		out.putBoolean("whiteList", whiteList);
		out.putBoolean("useMeta", useMeta);
		out.putBoolean("keepStock", isKeepStock);
	}

	@Override
	public void setConnectionType(TileConduit conduit, int type) {
		// Going to type 0 or 1 from a type above 1 drops the filter items, and any type other than
		// 2 drops upgrades. Both happen before the superclass records the new type, so the checks
		// see the old one.
		if ((type == 0 || type == 1)
				&& this.getConnectionType(true) > 1) {
			dropItems(conduit);
		}
		if (type != 2)
			if (dropUpgrades(conduit))
				conduit.setChanged();

		super.setConnectionType(conduit, type);

	}

	@Override
	public void setForced(TileConduit conduit, boolean forced) {
		// Drop checks run against the current forced state, before the superclass stores the new
		// one.
		if (this.getConnectionType(true) > 1 && !getForced()) {
			dropItems(conduit);
		}

		if ((this.getConnectionType(true) != 2 || !getForced())) {
			if (dropUpgrades(conduit))
				conduit.setChanged();
		}

		super.setForced(conduit, forced);
	}

	@Override
	public void setKeepStock(boolean isKeepStock) {
		// Keep-stock cannot be enabled while the connection type is 2.
		if (this.getConnectionType(false) == 2) {
			this.isKeepStock = false;
		} else {
			this.isKeepStock = isKeepStock;
		}
	}

	@Override
	public void setSlot(int slot, ItemStack stack) {
		slots[slot] = stack;

	}

	@Override
	public void setUseMeta(boolean useMeta) {
		// Turning meta on switches oredict off, while turning it off leaves oredict alone.
		this.useMeta = useMeta;

		if (this.useMeta) {
			this.useOreDict = false;
		}
	}

	@Override
	public void setUseOreDict(boolean useOreDict) {
		// Turning oredict on switches meta off and forces whitelist mode; turning it off changes
		// nothing else.
		this.useOreDict = useOreDict;

		if (this.useOreDict) {
			this.setUseMeta(false);
			this.whiteList = true;

		}
	}

	@Override
	public void setWhiteList(boolean whiteList) {

		this.whiteList = whiteList;

	}

}
