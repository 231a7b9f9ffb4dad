/*
 * Static helpers that move items between IItemHandler inventories and pick target tiles from a
 * list of InfoTile entries. Each check first uses simulated extractItem or insertItem calls, and
 * only after a check passes is the call repeated with the caller's simulate flag. The search
 * helpers get each tile's handler through Caps.get and return a tile index, or -1 when none fits.
 * Most of them scan from startIndex to the end and then wrap around to the start. Overloads taking
 * a TileItemConduit also run a simulated insertToAny on it as an extra condition.
 */
package com.calvelor.routerreborn.util;

import com.calvelor.routerreborn.tileentity.TileItemConduit;
import com.calvelor.routerreborn.transfer.Caps;
import com.calvelor.routerreborn.transfer.IItemHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class TransferHelper {
	@SuppressWarnings("unused")
	public static boolean CanExtractFrom(IItemHandler handler, ItemStack stackToMatch, int slot, ItemFilter filter) {
		// A stackToMatch already at its max stack size cannot grow, so extraction is refused at
		// once; an empty stackToMatch matches any item.
		if (!stackToMatch.isEmpty() && stackToMatch.getCount() >= stackToMatch.getMaxStackSize()) {
			return false;
		}
		// A slot of -1 or lower means search every slot; otherwise only that slot is probed.
		if (slot > -1) {
			if (slot >= handler.getSlots())
				return false;
			// A simulated extract of up to 64 shows what the slot would give without changing it.
			ItemStack ret = handler.extractItem(slot, 64, true);
			if (ret.isEmpty())
				return false;
			if (filter != null && !filter.checkFilter(ret))
				return false;
			if (stackToMatch.isEmpty()) return true;
			return ItemStack.isSameItem(ret, stackToMatch);
		} else {
			// Succeeds on the first slot whose simulated extract is non-empty, matches
			// stackToMatch's item when one is given, and passes the filter.
			for (var x = 0; x < handler.getSlots(); x++) {
				ItemStack ret = handler.extractItem(x, 64, true);
				if (ret.isEmpty())
					continue;
				if (!stackToMatch.isEmpty())
					if (!ItemStack.isSameItem(ret, stackToMatch))
						continue;
				if (filter != null && !filter.checkFilter(ret))
					continue;
				return true;
			}
			return false;
		}
	}
	@SuppressWarnings("unused")
	public static boolean CanExtractFrom(IItemHandler handler, ItemStack stackToMatch, int slot, ItemFilter filter, TileItemConduit out) {
		// Here a full stackToMatch is not refused by size; instead the check fails when a
		// simulated insertToAny of stackToMatch into out leaves no remainder.
		if (!stackToMatch.isEmpty() && out != null && out.insertToAny(stackToMatch,true).isEmpty()) {
			return false;
		}
		if (slot > -1) {
			if (slot >= handler.getSlots())
				return false;
			ItemStack ret = handler.extractItem(slot, 64, true);
			// The same empty-remainder test from out is applied to what the slot would yield.
			if (ret.isEmpty() || (out != null && out.insertToAny(ret,true).isEmpty()))
				return false;
			if (filter != null && !filter.checkFilter(ret))
				return false;
			if (stackToMatch.isEmpty()) return true;
			return ItemStack.isSameItem(ret, stackToMatch);
		} else {
			for (var x = 0; x < handler.getSlots(); x++) {
				ItemStack ret = handler.extractItem(x, 64, true);
				if (ret.isEmpty() || (out != null && out.insertToAny(ret,true).isEmpty()))
					continue;
				if (!stackToMatch.isEmpty())
					if (!ItemStack.isSameItem(ret, stackToMatch))
						continue;
				if (filter != null && !filter.checkFilter(ret))
					continue;
				return true;
			}
			return false;
		}
	}
	/**
	 * Extracts from the first slot that passes the item and filter checks, or from the given slot,
	 * and returns what was or would be removed.
	 */
	public static ItemStack ExtractFrom(IItemHandler handler, ItemStack target, int slot, ItemFilter filter, int maxExtract, boolean simulate) {
		if (handler == null) {
			return ItemStack.EMPTY;
		}
		// The limit is the room left in target, capped by maxExtract; e.g. a target of 40 with max
		// size 64 and maxExtract 16 gives min(24, 16) = 16, while an empty target allows up to 64
		// of any item.
		int limit = target.isEmpty() ? 64 : target.getMaxStackSize() - target.getCount();
		limit = Math.min(limit, maxExtract);
		if (limit <= 0)
			return ItemStack.EMPTY;
		// A non-empty target that the filter rejects means nothing of its kind may be pulled.
		if (!target.isEmpty() && filter != null && !filter.checkFilter(target))
			return ItemStack.EMPTY;
		if (!target.isEmpty() && target.getCount() >= target.getMaxStackSize()) {
			return ItemStack.EMPTY;
		}
		if (slot > -1) {
			if (slot >= handler.getSlots())
				return ItemStack.EMPTY;
			// The probe asks for 64 rather than limit, so a slot is judged by its content; the
			// real extract below still uses limit.
			ItemStack ret = handler.extractItem(slot, 64, true);
			if (ret.isEmpty())
				return ItemStack.EMPTY;
			if (filter != null && !filter.checkFilter(ret))
				return ItemStack.EMPTY;
			if (target.isEmpty()) return handler.extractItem(slot, limit, simulate);
			if (ItemStack.isSameItem(ret, target)) return handler.extractItem(slot, limit, simulate);
			return ItemStack.EMPTY;
		} else {
			for (var x = 0; x < handler.getSlots(); x++) {
				// In the all-slots search the probe uses limit, and the first slot passing the
				// item and filter checks is the one extracted from.
				ItemStack ret = handler.extractItem(x, limit, true);
				if (ret.isEmpty())
					continue;
				if (!target.isEmpty())
					if (!ItemStack.isSameItem(ret, target))
						continue;
				if (filter != null && !filter.checkFilter(ret))
					continue;
				// Only changes the inventory when simulate is false.
				return handler.extractItem(x, limit, simulate);
			}
			return ItemStack.EMPTY;
		}
	}
	/**
	 * Unlike the other overload, the handler is not tested for null, limit uses target's full max
	 * stack size rather than the room left in it, and out can stop the extraction.
	 */
	public static ItemStack ExtractFrom(IItemHandler handler, ItemStack target, int slot, ItemFilter filter, int maxExtract, boolean simulate, TileItemConduit out) {
		// E.g. a target of 40 with max size 64 and maxExtract 16 gives min(64, 16) = 16.
		int limit = target.isEmpty() ? 64 : target.getMaxStackSize();
		limit = Math.min(limit, maxExtract);
		if (limit <= 0)
			return ItemStack.EMPTY;
		if (!target.isEmpty() && filter != null && !filter.checkFilter(target))
			return ItemStack.EMPTY;
		// An over-full target is clamped to its max stack size in place, which changes the
		// caller's stack.
		if (!target.isEmpty() && target.getCount() >= target.getMaxStackSize()) {
			target.setCount(target.getMaxStackSize());
		}
		// As in CanExtractFrom, an empty remainder from a simulated insertToAny of target ends the
		// call with EMPTY.
		if (!target.isEmpty() && out != null && out.insertToAny(target,true).isEmpty()) {
			return ItemStack.EMPTY;
		}
		if (slot > -1) {
			if (slot >= handler.getSlots())
				return ItemStack.EMPTY;
			ItemStack ret = handler.extractItem(slot, 64, true);
			if (ret.isEmpty() || (out != null && out.insertToAny(ret,true).isEmpty()))
				return ItemStack.EMPTY;
			if (filter != null && !filter.checkFilter(ret))
				return ItemStack.EMPTY;
			if (target.isEmpty()) return handler.extractItem(slot, limit, simulate);
			if (ItemStack.isSameItem(ret, target)) return handler.extractItem(slot, limit, simulate);
			return ItemStack.EMPTY;
		} else {
			for (var x = 0; x < handler.getSlots(); x++) {
				ItemStack ret = handler.extractItem(x, limit, true);
				// Slots whose simulated contents would leave no remainder in out are skipped.
				if (ret.isEmpty() || (out != null && out.insertToAny(ret,true).isEmpty()))
					continue;
				if (!target.isEmpty())
					if (!ItemStack.isSameItem(ret, target))
						continue;
				if (filter != null && !filter.checkFilter(ret))
					continue;
				return handler.extractItem(x, limit, simulate);
			}
			return ItemStack.EMPTY;
		}
	}
	/**
	 * Records what each slot would yield for a simulated extract of 64, so slots that refuse
	 * extraction are left out along with empty ones.
	 */
	public static List<ItemStack> getContentOfInventory(IItemHandler handler) {
		List<ItemStack> lst = new ArrayList<ItemStack>();
		for (var i = 0; i < handler.getSlots(); i++) {
			ItemStack inv = handler.extractItem(i, 64, true);
			if (!inv.isEmpty())
				lst.add(inv);
		}
		return lst;
	}
	/**
	 * Returns the first tile whose handler on facing accepts at least one item of stack in some
	 * slot. The order wraps around: with 5 tiles and startIndex 3 the tiles are tried as 3, 4, 0,
	 * 1, 2.
	 */
	public static int GetFirstCanAcceptStack(List<InfoTile> tiles, ItemStack stack, Direction facing, int startIndex) {
		for (var i = startIndex; i < tiles.size(); i++) {
			IItemHandler handler = Caps.get(Caps.ITEM, tiles.get(i).tile, facing);
			if (handler != null) {
				for (int x = 0; x < handler.getSlots(); x++) {
					// A simulated insert returning fewer items than stack holds means part of it
					// would fit; a copy is offered so the caller's stack is not passed in.
					if (handler.insertItem(x, stack.copy(), true).getCount() < stack.getCount())
						return i;
				}
			}
		}
		for (var i = 0; i < startIndex; i++) {
			IItemHandler handler = Caps.get(Caps.ITEM, tiles.get(i).tile, facing);
			if (handler != null) {
				for (int x = 0; x < handler.getSlots(); x++) {
					if (handler.insertItem(x, stack.copy(), true).getCount() < stack.getCount())
						return i;
				}
			}
		}
		return -1;
	}
	/**
	 * The same wrap-around search, returning the first tile whose handler on side passes the
	 * four-argument CanExtractFrom for stack, slot and filter.
	 */
	public static int GetFirstCanExtractFrom(List<InfoTile> tiles, ItemStack stack, int slot, Direction side, ItemFilter filter, int startIndex) {
		for (var i = startIndex; i < tiles.size(); i++) {
			IItemHandler handler = Caps.get(Caps.ITEM, tiles.get(i).tile, side);
			if (handler != null)
				if (CanExtractFrom(handler, stack, slot, filter))
					return i;
		}
		for (var i = 0; i < startIndex; i++) {
			IItemHandler handler = Caps.get(Caps.ITEM, tiles.get(i).tile, side);
			if (handler != null)
				if (CanExtractFrom(handler, stack, slot, filter))
					return i;
		}
		return -1;
	}

	/**
	 * Always starts at index 0 with no wrap-around and returns the first tile whose handler on
	 * facing takes part of stack in some slot.
	 */
	public static int GetFirstHasAndCanAcceptStack(List<InfoTile> tiles, ItemStack stack, Direction facing) {
		for (var i = 0; i < tiles.size(); i++) {
			IItemHandler handler = Caps.get(Caps.ITEM, tiles.get(i).tile, facing);
			if (handler != null) {
				boolean canAccept = false;
				for (int x = 0; x < handler.getSlots(); x++) {
					if (ItemStack.isSameItem(handler.getStackInSlot(x), stack)
							|| oredictMatch(stack, handler.getStackInSlot(0))
							|| oredictMatch(stack, handler.getStackInSlot(x))) {
						if (handler.insertItem(x, stack.copy(), true).getCount() < stack.getCount()) {
							return i;
						}
						if (canAccept) {
							return i;
						}
					}
					if (handler.insertItem(x, stack.copy(), true).getCount() < stack.getCount()) {
						canAccept = true;
						return i;
					}

				}
			}
		}
		return -1;
	}

	/**
	 * A wrap-around search that tests only the given slot, with the handler fetched for a null
	 * side.
	 */
	public static int GetFirstSlotCanAcceptStack(List<InfoTile> tiles, ItemStack stack, int slot, int startIndex) {
		for (var i = startIndex; i < tiles.size(); i++) {
			IItemHandler handler = Caps.get(Caps.ITEM, tiles.get(i).tile, null);
			if (handler != null) {
				boolean canAccept = handler.insertItem(slot, stack.copy(), true).getCount() < stack.getCount();
				if (canAccept) return i;
			}
		}
		for (var i = 0; i < startIndex; i++) {
			IItemHandler handler = Caps.get(Caps.ITEM, tiles.get(i).tile, null);
			if (handler != null) {
				boolean canAccept = handler.insertItem(slot, stack.copy(), true).getCount() < stack.getCount();
				if (canAccept) return i;
			}
		}
		return -1;
	}

	/**
	 * Tests only the given slot, like GetFirstSlotCanAcceptStack, but always scans from index 0.
	 */
	public static int GetFirstSlotHasAndCanAcceptStack(List<InfoTile> tiles, ItemStack stack, int slot) {
		for (var i = 0; i < tiles.size(); i++) {
			IItemHandler handler = Caps.get(Caps.ITEM, tiles.get(i).tile, null);
			if (handler != null) {
				boolean canAccept = handler.insertItem(slot, stack.copy(), true).getCount() < stack.getCount();
				if (canAccept)
					return i;
			}
		}
		return -1;
	}

	/**
	 * For one tile it returns true as soon as a slot holding the same item or an oredictMatch
	 * match takes part of stack. It also returns true once both a matching slot and an accepting
	 * slot have been seen, in either order.
	 */
	public static boolean HasTypeAndCanAcceptStack(InfoTile tile, Direction facing, ItemStack stack) {
		IItemHandler handler = Caps.get(Caps.ITEM, tile.tile, facing);
		if (handler != null) {
			boolean canAccept = false;
			boolean hasItem = false;
			for (int x = 0; x < handler.getSlots(); x++) {
				if (ItemStack.isSameItem(handler.getStackInSlot(x), stack)
						|| oredictMatch(stack, handler.getStackInSlot(0))
						|| oredictMatch(stack, handler.getStackInSlot(x))) {
					if (handler.insertItem(x, stack.copy(), true).getCount() < stack.getCount()) {
						return true;
					}
					hasItem = true;
					if (canAccept) {
						return true;
					}
				}
				if (handler.insertItem(x, stack.copy(), true).getCount() < stack.getCount()) {
					canAccept = true;
					if (hasItem) {
						return true;
					}
				}
			}
		}
		return false;
	}
	/**
	 * Offers stack, capped at maxCount, to each slot in turn and returns what is left of the whole
	 * stack. E.g. a stack of 50 with maxCount 20, where the handler leaves 8, moves 12 and returns
	 * 38; if every item moved, it returns EMPTY.
	 */
	public static ItemStack insertStackToAny	(IItemHandler handler, ItemStack stack, int maxCount, boolean simulate) {
		int count = maxCount;
		ItemStack toTransfer = stack.copy();
		toTransfer.setCount(Math.min(count, stack.getCount()));
		count = toTransfer.getCount();
		for (int i = 0; i < handler.getSlots(); i++) {
			// Each slot gets a copy of the current leftover, its return becomes the next offer,
			// and the loop stops once nothing is left.
			toTransfer = handler.insertItem(i, toTransfer.copy(), simulate);
			if (toTransfer.isEmpty()) {
				break;
			}
		}
		count = count - toTransfer.getCount();
		toTransfer = stack.copy();
		toTransfer.setCount(stack.getCount() - count);
		if (toTransfer.getCount() <= 0) {
			return ItemStack.EMPTY;
		} else {
			return toTransfer.copy();
		}
	}

	/**
	 * Uses the same remainder arithmetic as insertStackToAny but makes one real insert into the
	 * given slot.
	 */
	public static ItemStack insertStackToSlot(IItemHandler handler, ItemStack stack, int maxCount, int slot) {
		int count = maxCount;
		ItemStack toTransfer = stack.copy();
		toTransfer.setCount(Math.min(count, stack.getCount()));
		count = toTransfer.getCount();
		toTransfer = handler.insertItem(slot, toTransfer, false);
		count = count - toTransfer.getCount();
		toTransfer = stack.copy();
		toTransfer.setCount(stack.getCount() - count);
		if (toTransfer.getCount() <= 0) {
			return ItemStack.EMPTY;
		} else {
			return toTransfer.copy();
		}
	}
	// True when both stacks share an ore, ingot or dust tag in the forge or c namespace
	public static boolean oredictMatch(ItemStack stack1, ItemStack stack2) {
		if (stack1.isEmpty() || stack2.isEmpty())
			return false;
		// Collects stack1's tags once so each of stack2's tags can be looked up in the set.
		Set<TagKey<Item>> list = stack1.typeHolder().tags().collect(Collectors.toSet());
		if (list.isEmpty())
			return false;
		// A stack2 tag counts only if it is in the forge or c namespace, its path starts with
		// ores/, ingots/ or dusts/, and stack1 also has it; e.g. both tagged c:ingots/copper
		// match.
		return stack2.typeHolder().tags().anyMatch((o)->{
			Identifier res = o.location();
			var ns = res.getNamespace();
			var path = res.getPath();
			return (
				(ns.equals("forge") || ns.equals("c")) &&
				(path.startsWith("ores/") || path.startsWith("ingots/") || path.startsWith("dusts/"))
			) && (list.contains(o));
		});
	}
	/**
	 * True when a simulated insert of a copy of stack into the given slot on facing leaves fewer
	 * items; what the slot already holds is not checked.
	 */
	public static boolean SlotHasTypeAndCanAcceptStack(InfoTile tile, Direction facing, ItemStack stack, int slot) {
		IItemHandler handler = Caps.get(Caps.ITEM, tile.tile, facing);
		if (handler != null) {
			return handler.insertItem(slot, stack.copy(), true).getCount() < stack.getCount();
		}
		return false;
	}
}
