/*
 * Presents a list of GridItem objects as a Minecraft Container, so container indices are simply
 * positions in that list. Every read or removal looks the entry up with a bounds check and returns
 * ItemStack.EMPTY for an index with no entry. Stack work is passed on to the GridItem. setChanged
 * only raises a dirty flag, which isDirty exposes and nothing here clears.
 */
package com.calvelor.routerreborn.gui.craftgrid.beta.inventory;

import com.calvelor.routerreborn.gui.craftgrid.beta.GridItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryGridItem implements Container {

    /**
     * Position in this list is the container index used by every Container method below.
     */
    List<GridItem> slot;
    private boolean isDirty = false;

    public InventoryGridItem() {
        super();
        slot = new ArrayList<>();
    }

    /**
     * Replaces the contents rather than appending, so earlier entries and their indices are
     * dropped.
     */
    public void addAll(List<GridItem> items){
        this.slot.clear();
        slot.addAll(items);
    }
    public void add(GridItem item){
        this.slot.add(item);
    }
    @Override
    public void clearContent() {
        slot.clear();
    }

    public GridItem getGridItem(int index){
        // Out-of-range indices give null here, and the Container methods turn that null into
        // ItemStack.EMPTY.
        if(index < 0 || index >= slot.size()) return null;
        return slot.get(index);
    }

    public void setGridItem(int index, GridItem gridItem){
        // Any index at or past the end appends instead of placing, so setGridItem(5, x) on a
        // two-entry list stores x at index 2.
        if(index < slot.size()){
            slot.set(index, gridItem);
        }else{
            slot.add(gridItem);
        }
    }
    @Override
    public int getContainerSize() {
        return slot.size();
    }

    @Override
    public boolean isEmpty() {
        return slot.isEmpty();
    }

    @Override
    public ItemStack getItem(int index) {
        GridItem gridItem = getGridItem(index);
        if (gridItem == null) return ItemStack.EMPTY;

        return gridItem.getStack();
    }

    @Override
    public ItemStack removeItem(int index, int count) {
        GridItem gridItem = getGridItem(index);
        if (gridItem == null) return ItemStack.EMPTY;

        return gridItem.extractItem(count);
    }

    @Override
    public ItemStack removeItemNoUpdate(int index) {
        GridItem gridItem = getGridItem(index);
        if (gridItem == null) return ItemStack.EMPTY;

        ItemStack returnStack = gridItem.removeStack();
        return returnStack;
    }
    @Override
    public void setItem(int index, ItemStack stack) {
        GridItem gridItem = getGridItem(index);
        // Unlike setGridItem, an index with no entry is ignored here, so this method never grows
        // the list.
        if(gridItem != null)
             gridItem.setItemStack(stack);
    }

    @Override
    public void setChanged() {
        // The flag is only ever set; nothing in this class resets it.
        this.isDirty = true;
    }

    @Override
    public boolean stillValid(Player playerEntity) {
        return true;
    }

    public boolean isDirty() {
        return isDirty;
    }
}
