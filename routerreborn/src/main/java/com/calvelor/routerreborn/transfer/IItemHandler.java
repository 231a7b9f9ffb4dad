package com.calvelor.routerreborn.transfer;

import net.minecraft.world.item.ItemStack;

/**
 * A slot-based inventory: a fixed number of slots that can be read, inserted into and extracted
 * from.
 *
 * <p>This is what {@link Caps#ITEM} hands out; an {@link IItemHandlerModifiable} is an {@code IItemHandler}
 * whose slots can also be set directly.
 */
public interface IItemHandler {
    /** @return how many slots are in the handler */
    int getSlots();

    /**
     * @param slot index of the slot to look at
     * @return the stack in that slot
     */
    ItemStack getStackInSlot(int slot);

    /**
     * Add a stack to a slot.
     *
     * @param slot     index of the slot to insert into
     * @param stack    the stack being inserted (not to be modified)
     * @param simulate if true, nothing actually happens; only the return value says what *would* happen
     * @return the part of {@code stack} that wouldn't fit, or an empty stack if all of it went in
     */
    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);

    /**
     * Take up to {@code amount} items out of a slot.
     *
     * @param slot     index of the slot to extract from
     * @param amount   the most to extract
     * @param simulate if true, nothing actually happens; only the return value says what *would* happen
     * @return the stack that was extracted (or would be), or an empty stack
     */
    ItemStack extractItem(int slot, int amount, boolean simulate);

    /** @return the largest stack size this slot can hold */
    int getSlotLimit(int slot);

    /** @return whether the stack may go in that slot */
    boolean isItemValid(int slot, ItemStack stack);
}
