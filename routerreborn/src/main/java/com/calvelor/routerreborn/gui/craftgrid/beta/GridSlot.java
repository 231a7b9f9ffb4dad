/*
 * Gives a screen position and a view onto one index of an InventoryGridItem, reading that index's
 * stack and grid entry through the inventory.
 */
package com.calvelor.routerreborn.gui.craftgrid.beta;

import com.calvelor.routerreborn.gui.craftgrid.beta.inventory.InventoryGridItem;

import net.minecraft.world.item.ItemStack;

public class GridSlot {

    public int x = 0;
    public int y = 0;
    private int index = -1;
    private InventoryGridItem inventory;
    

    public GridSlot(int x, int y, InventoryGridItem inv, int index) {
            this.x = x;
        this.y = y;
        this.inventory = inv;
        this.index = index;
    }
    
    public ItemStack getStack() {
        // An index outside the inventory's size gives EMPTY instead of reaching into the
        // inventory.
        if(index >= 0 && index < inventory.getContainerSize()) {
            return inventory.getItem(index);
        }
        return ItemStack.EMPTY;
    }

    public boolean isValid() {
        return inventory.getGridItem(index) != null;
    }

    public GridItem getGridItem() {
        // A negative index returns null without asking the inventory.
        if (index < 0) {
            return null;
        }
        return inventory.getGridItem(index);
    }
    
}
