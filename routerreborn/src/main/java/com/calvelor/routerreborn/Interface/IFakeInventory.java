/*
 * Inventory-style operations that each take a side first, so one implementer can expose separate
 * slots per side; setInventorySlotContents takes the stack before the index.
 */
package com.calvelor.routerreborn.Interface;

import net.minecraft.item.ItemStack;

public interface IFakeInventory {
    int getSizeInventory(int side);

    ItemStack getStackInSlot(int side, int slot);

    ItemStack decrStackSize(int side, int slot, int count);

    ItemStack removeStackFromSlot(int side, int slot);

    void setInventorySlotContents(int side, ItemStack stack, int index);

    int getInventoryStackLimit(int side);

    void markDirty(int side);


    public int getGuiValueOf(int side, int id);

}
