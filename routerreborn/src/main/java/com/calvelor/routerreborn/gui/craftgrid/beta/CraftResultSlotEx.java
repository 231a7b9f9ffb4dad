/*
 * Acts as a crafting result slot for a ContainerGridBase. Before the standard take handling
 * consumes the ingredients, it snapshots the grid, then passes that snapshot and the player to the
 * grid's refillGrid. Each time the take-achievements check runs, it also calls onCraftin on the
 * grid.
 */
package com.calvelor.routerreborn.gui.craftgrid.beta;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.item.ItemStack;

public class CraftResultSlotEx extends ResultSlot {

    final ContainerGridBase grid;
    private final Player player;

    public CraftResultSlotEx(Player player, CraftingContainer craftingInventory, Container inventoryIn, int slotIndex, int xPosition, int yPosition, ContainerGridBase grid) {
        super(player, craftingInventory, inventoryIn, slotIndex, xPosition, yPosition);

        this.grid = grid;
        this.player = player;
    }

    public void onTake(Player player, ItemStack carried) {
        ItemStack[] before = this.grid.snapshotGrid();
        // The snapshot must come first, because ResultSlot.onTake is where the crafting
        // ingredients get removed.
        super.onTake(player, carried);
        grid.refillGrid(before, player);
    }

    @Override
    protected void checkTakeAchievements(ItemStack stack) {
        super.checkTakeAchievements(stack);
        grid.onCraftin(player);
    }
}
