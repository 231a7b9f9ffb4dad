package com.calvelor.routerreborn.transfer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Helpers for putting stacks into an {@link IItemHandler} or a player's inventory.
 */
public final class ItemHandlerHelper {
    private ItemHandlerHelper() {
    }

    /**
     * Insert into the slots in order, each taking what it can.
     *
     * @return the part of {@code stack} that did not fit, or an empty stack
     */
    private static ItemStack insertItem(IItemHandler dest, ItemStack stack, boolean simulate) {
        for (int i = 0; i < dest.getSlots() && !stack.isEmpty(); i++)
            stack = dest.insertItem(i, stack, simulate);
        return stack;
    }

    /**
     * Insert so that the stack joins the stacks of the same item already there before it starts
     * new ones in empty slots. Unstackable items just go into the first slots that take them.
     *
     * @return the part of {@code stack} that did not fit, or an empty stack
     */
    public static ItemStack insertItemStacked(IItemHandler inventory, ItemStack stack, boolean simulate) {
        if (stack.isEmpty() || !stack.isStackable())
            return insertItem(inventory, stack, simulate);

        // first top up the slots that already hold this item
        for (int i = 0; i < inventory.getSlots() && !stack.isEmpty(); i++) {
            ItemStack slot = inventory.getStackInSlot(i);
            if (!slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack))
                stack = inventory.insertItem(i, stack, simulate);
        }

        // then the empty slots
        for (int i = 0; i < inventory.getSlots() && !stack.isEmpty(); i++) {
            if (inventory.getStackInSlot(i).isEmpty())
                stack = inventory.insertItem(i, stack, simulate);
        }

        return stack;
    }

    /**
     * Put the stack into the player's inventory; what does not fit is dropped at the player. The
     * stack itself goes into the inventory or the dropped item, so the caller must not reuse it.
     */
    public static void giveItemToPlayer(Player player, ItemStack stack) {
        if (!stack.isEmpty())
            player.getInventory().placeItemBackInInventory(stack);
    }
}
