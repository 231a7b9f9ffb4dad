/*
 * Moves items between a plain Container and an IItemHandler, one transfer per call, with filter
 * upgrades in an ItemStack array gating every item. checkFilter combines the whitelist verdict
 * with the blacklist check. Both move methods walk target slots that still have room, take the
 * first source stack that passes and at least partly fits, move it and return true.
 * tryInsertStackToSlot does the merging into a single Container slot and hands back the leftover.
 */
package com.calvelor.routerreborn.util;

import com.calvelor.routerreborn.iface.IChestUpgrade;
import com.calvelor.routerreborn.transfer.IItemHandler;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class ChestUtil {

    /**
     * Empty stacks and stacks that are not IChestUpgrade are ignored, so an empty or upgrade-free
     * list accepts every item. Any single upgrade that rejects the item fails the check.
     */
    public static boolean checkBlackFilterInternal(ItemStack item, ItemStack[] list) {
        for (ItemStack itemStack : list) {
            if (!itemStack.isEmpty() && itemStack.getItem() instanceof IChestUpgrade upg) {
                if (!upg.isBlackListItemOK(item, itemStack))
                    return false;
            }
        }
        return true;
    }

    /**
     * An item passes when the whitelist result is 1 or -1, and fails on 0. For example, one
     * whitelist upgrade answering 0 and none answering 1 rejects the item, while no whitelist
     * upgrades at all gives -1 and lets it through.
     */
    public static boolean checkFilter(ItemStack item, ItemStack[] list) {
        return (checkWhiteFilterInternal(item, list) != 0 && checkBlackFilterInternal(item, list));
    }

    // consume ether
    // -1 add nothing
    // 0 add if other wants it
    // 1 add always
    public static int checkWhiteFilterInternal(ItemStack item, ItemStack[] list) {
        // Records that some upgrade answered 0. A 1 from any upgrade still wins immediately,
        // whatever order the upgrades come in.
        boolean hasfilter = false;
        for (ItemStack itemStack : list) {
            if (!itemStack.isEmpty() && itemStack.getItem() instanceof IChestUpgrade upg) {
                int r = upg.isWhitelistItemOK(item, itemStack);
                if (r == 1)
                    return 1;
                if (r == 0)
                    hasfilter = true;
            }
        }
        if (hasfilter)
            return 0;
        else
            return -1;
    }

    /**
     * The whole source stack is only simulated out first. After inserting into the target slot,
     * exactly the amount that went in is extracted for real. For example, 64 in the source and a
     * target slot holding 60 of the same item with a cap of 64 leaves 60 as the remainder, so 64 -
     * 60 = 4 are extracted.
     */
    public static boolean moveFromItemHandler(IItemHandler source, Container target, ItemStack[] upgrades) {

        if (source.getSlots() <= 0)
            return false;

        int targetSize = target.getContainerSize();
        for (int i = 0; i < targetSize; i++) {
            ItemStack stack = target.getItem(i);
            if (stack.isEmpty() || stack.getCount() < stack.getMaxStackSize()) {
                for (int indx = 0; indx < source.getSlots(); indx++) {
                    ItemStack s = source.getStackInSlot(indx);

                    if (!s.isEmpty() && checkFilter(s, upgrades)) {

                        ItemStack src = source.extractItem(indx, s.getCount(), true);
                        if (!src.isEmpty()) {
                            // The copy is passed because tryInsertStackToSlot shrinks its
                            // argument, and src is still needed to work out the moved count.
                            ItemStack ret = tryInsertStackToSlot(src.copy(), target, i);

                            if (ret.isEmpty() || ret.getCount() < src.getCount()) {
                                source.extractItem(indx, src.getCount() - ret.getCount(), false);
                                return true;
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Inserts for real straight away, then writes the handler's remainder back into the source
     * slot. A partial insert therefore leaves the rest in place.
     */
    public static boolean moveToItemHandler(Container source, IItemHandler target, ItemStack[] upgrades) {
        if (source.getContainerSize() <= 0)
            return false;
        int targetSize = target.getSlots();
        for (int i = 0; i < targetSize; i++) {
            ItemStack stack = target.getStackInSlot(i);
            if (stack.isEmpty() || stack.getCount() < stack.getMaxStackSize()) {
                for (int indx = 0; indx < source.getContainerSize(); indx++) {
                    ItemStack s = source.getItem(indx);
                    if (!s.isEmpty() && checkFilter(s, upgrades)) {

                        ItemStack ret = target.insertItem(i, s, false);
                        if (ret.isEmpty() || ret.getCount() < s.getCount()) {
                            // setChanged runs after setItem so the container persists the reduced
                            // stack.
                            source.setItem(indx, ret);
                            source.setChanged();
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Shrinks s in place and returns what did not fit. If the items differ or canPlaceItem
     * refuses, s comes back unchanged.
     */
    public static ItemStack tryInsertStackToSlot(ItemStack s, Container target, int slot) {
        ItemStack stack = target.getItem(slot);
        if (!stack.isEmpty()) {
            // Moves no more than the free space. For example, a slot holding 50 of a 64-max item
            // and an incoming 20 gives max = min(20, 14) = 14, so the slot becomes 64 and 6 are
            // returned.
            int max = Math.min(s.getCount(), stack.getMaxStackSize() - stack.getCount());
            if (max > 0 && ItemStack.isSameItemSameComponents(s, stack) && target.canPlaceItem(slot, s)) {
                ItemStack merged = stack.copy();
                merged.grow(max);
                s.shrink(max);
                target.setItem(slot, merged);
                target.setChanged();
                return s.isEmpty() ? ItemStack.EMPTY : s.copy();
            }
        } else {
            if (target.canPlaceItem(slot, s)) {

                ItemStack tmp = s.copy();
                // Clamps oversized stacks to one stack, so 100 of a 64-max item places 64 and
                // returns 36.
                if (tmp.getCount() > tmp.getMaxStackSize()) {
                    tmp.setCount(tmp.getMaxStackSize());
                }
                s.shrink(tmp.getCount());
                target.setItem(slot, tmp);
                target.setChanged();
                return s.isEmpty() ? ItemStack.EMPTY : s;
            }
        }
        return s;
    }
}
