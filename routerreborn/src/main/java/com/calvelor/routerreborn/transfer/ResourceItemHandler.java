package com.calvelor.routerreborn.transfer;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

/**
 * Presents a {@link ResourceHandler} of items as an {@link IItemHandler}, so that this mod can use
 * any other block's inventory: the other direction of {@link ItemHandlerResource}.
 *
 * <p>Each insert or extract runs in a transaction of its own (nested in the open one, if any). A
 * real change commits it; a simulation leaves it uncommitted, so closing it rolls the change back.
 */
final class ResourceItemHandler implements IItemHandler {
    private final ResourceHandler<ItemResource> handler;

    private ResourceItemHandler(ResourceHandler<ItemResource> handler) {
        this.handler = handler;
    }

    /**
     * One of this mod's own inventories, handed out through {@link ItemHandlerResource}, comes back
     * as the inventory itself rather than wrapped twice.
     */
    static IItemHandler of(ResourceHandler<ItemResource> handler) {
        if (handler instanceof ItemHandlerResource adapter)
            return adapter.handler();
        return new ResourceItemHandler(handler);
    }

    @Override
    public int getSlots() {
        return handler.size();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        // Amounts beyond an int are capped, since a stack's count is an int.
        return handler.getResource(slot).toStack((int) Math.min(Integer.MAX_VALUE, handler.getAmountAsLong(slot)));
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.isEmpty())
            return ItemStack.EMPTY;

        int inserted;
        try (Transaction transaction = Transactions.open()) {
            inserted = handler.insert(slot, ItemResource.of(stack), stack.getCount(), transaction);
            if (!simulate)
                transaction.commit();
        }

        // Example: 64 offered, 40 taken: a stack of 24 comes back.
        return inserted >= stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - inserted);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        if (amount <= 0)
            return ItemStack.EMPTY;

        // Whatever the slot holds is what gets extracted.
        ItemResource resource = handler.getResource(slot);
        if (resource.isEmpty())
            return ItemStack.EMPTY;

        int extracted;
        try (Transaction transaction = Transactions.open()) {
            extracted = handler.extract(slot, resource, amount, transaction);
            if (!simulate)
                transaction.commit();
        }
        return resource.toStack(extracted);
    }

    @Override
    public int getSlotLimit(int slot) {
        // The empty resource asks for the slot's own limit, whatever item it holds.
        return (int) Math.min(Integer.MAX_VALUE, handler.getCapacityAsLong(slot, ItemResource.EMPTY));
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return !stack.isEmpty() && handler.isValid(slot, ItemResource.of(stack));
    }

    @Override
    public String toString() {
        return "ResourceItemHandler[" + handler + "]";
    }
}
