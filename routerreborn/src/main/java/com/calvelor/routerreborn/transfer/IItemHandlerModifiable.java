package com.calvelor.routerreborn.transfer;

import net.minecraft.world.item.ItemStack;

/**
 * An {@link IItemHandler} whose contents can be set outright rather than given to
 * {@link IItemHandler#insertItem}.
 */
public interface IItemHandlerModifiable extends IItemHandler {
    /**
     * Overwrite a slot's stack.
     *
     * @param slot  index of the slot to overwrite
     * @param stack the new stack
     */
    void setStackInSlot(int slot, ItemStack stack);
}
