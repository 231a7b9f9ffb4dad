package com.calvelor.routerreborn;

import com.calvelor.routerreborn.gui.framework.ModularMenu;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/** Finds a menu slot the way a player sees it: by its inventory and its slot in there. */
public final class MenuSlots {
    private MenuSlots() {
    }

    public static int slotOf(ModularMenu menu, boolean playerInventory, int containerSlot) {
        for (Slot slot : menu.slots) {
            if ((slot.container instanceof Inventory) == playerInventory && slot.getContainerSlot() == containerSlot) {
                return slot.index;
            }
        }
        throw new AssertionError("no slot " + containerSlot);
    }
}
