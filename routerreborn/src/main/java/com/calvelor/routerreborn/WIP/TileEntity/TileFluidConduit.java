/*
 * Fluid conduit cable whose fake inventory and GUI handlers have no behaviour: its setters and
 * events do nothing, and its queries return 0 or null.
 */
package com.calvelor.routerreborn.WIP.TileEntity;

import com.calvelor.routerreborn.Gui.slots.IFakeInventory;
import com.calvelor.routerreborn.Interface.IGuiButtonHandler;
import com.calvelor.routerreborn.Interface.IGuiRedstoneHandler;

import net.minecraft.item.ItemStack;

public class TileFluidConduit extends TileCable implements IFakeInventory, IGuiButtonHandler, IGuiRedstoneHandler {

    @Override
    public void setGuiRedstoneMode(int value, int delta) {

    }

    @Override
    public void guiButtonClick(int componentId, int buttonId) {

    }

    /**
     * Zero slots on every side, so loops over slot indices visit none.
     */
    @Override
    public int getSizeInventory(int side) {
        return 0;
    }

    /**
     * Null, not an empty stack, for any index and side.
     */
    @Override
    public ItemStack getStackInSlot(int index, int side) {
        return null;
    }

    @Override
    public ItemStack decrStackSize(int index, int count, int side) {
        return null;
    }

    @Override
    public ItemStack removeStackFromSlot(int index, int side) {
        return null;
    }

    @Override
    public void setInventorySlotContents(int index, ItemStack stack, int side) {

    }

    @Override
    public int getInventoryStackLimit(int side) {
        return 0;
    }

    @Override
    public void markDirty(int side) {

    }

    /**
     * Returns 0 whatever value and delta are given.
     */
    @Override
    public int getGuiValueOf(int value, int delta) {
        return 0;
    }
}
