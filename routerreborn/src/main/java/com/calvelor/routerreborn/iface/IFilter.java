/*
 * Declares a filter's configuration: paired getters and setters for keep-stock, meta,
 * ore-dictionary and whitelist flags, plus indexed item slots.
 */
package com.calvelor.routerreborn.iface;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/** Filter configuration. */
public interface IFilter {
    boolean checkFilter(ItemStack item);

    /**
     * Takes the network's stacks alongside the item being checked and returns an int count.
     */
    int checkKeepStock(ItemStack item, List<ItemStack> network);

    boolean getKeepStock();

    ItemStack getSlot(int slotID);

    int getSlotCount();

    boolean getUseMeta();

    boolean getUseOreDict();

    boolean getWhiteList();

    void setKeepStock(boolean b);

    void setSlot(int slotid, ItemStack stack);

    void setUseMeta(boolean use);

    void setUseOreDict(boolean use);

    void setWhiteList(boolean whl);
}
