/*
 * Crafting menu for a grid opened from an item rather than a placed workbench block. Both
 * constructors forward to CraftingMenu, and the shorter one passes no level access.
 */
package com.calvelor.routerreborn.gui.item.container;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingMenu;

/**
 * Item-open crafting grid. Uses {@link ContainerLevelAccess#NULL} when no access is given
 * and always stays valid.
 */
public class WorkBenchContainerItem extends CraftingMenu {

    public WorkBenchContainerItem(int id, Inventory playerInventory) {
        this(id, playerInventory, ContainerLevelAccess.NULL);
    }

    public WorkBenchContainerItem(int id, Inventory playerInventory, ContainerLevelAccess access) {
        super(id, playerInventory, access);
    }

    /**
     * This overrides the check CraftingMenu would perform, so the player can keep crafting no
     * matter where they move.
     */
    @Override
    public boolean stillValid(Player player) {
        return true;
    }
}
