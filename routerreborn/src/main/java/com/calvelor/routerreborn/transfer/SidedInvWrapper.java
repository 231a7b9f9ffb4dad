package com.calvelor.routerreborn.transfer;

import net.minecraft.core.Direction;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.item.ItemStack;

/**
 * Presents one face of a {@link WorldlyContainer} as an {@link IItemHandlerModifiable}.
 *
 * <p>Handler slot {@code i} is the {@code i}-th entry of {@code getSlotsForFace(side)}. Inserts go
 * through {@code canPlaceItemThroughFace} and {@code canPlaceItem}, extracts through
 * {@code canTakeItemThroughFace}; a slot holds at most the container's stack limit, capped by the
 * item's own.
 */
public class SidedInvWrapper implements IItemHandlerModifiable {
    private final WorldlyContainer inv;
    private final Direction side;

    public SidedInvWrapper(WorldlyContainer inv, Direction side) {
        this.inv = inv;
        this.side = side;
    }

    /**
     * One wrapper per given face, in the order given. Called with {@code Direction.values()}, the
     * array is indexed by Direction ordinal.
     */
    public static IItemHandlerModifiable[] create(WorldlyContainer inv, Direction... sides) {
        IItemHandlerModifiable[] handlers = new IItemHandlerModifiable[sides.length];
        for (int i = 0; i < sides.length; i++)
            handlers[i] = new SidedInvWrapper(inv, sides[i]);
        return handlers;
    }

    /**
     * The container slot behind a handler slot, or -1 when the face has no such slot. The face's
     * slots are asked for on every call, since a container may change them.
     */
    private int containerSlot(int slot) {
        int[] slots = inv.getSlotsForFace(side);
        return slot >= 0 && slot < slots.length ? slots[slot] : -1;
    }

    @Override
    public int getSlots() {
        return inv.getSlotsForFace(side).length;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        int index = containerSlot(slot);
        return index == -1 ? ItemStack.EMPTY : inv.getItem(index);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.isEmpty())
            return ItemStack.EMPTY;

        int index = containerSlot(slot);
        if (index == -1 || !isValid(index, stack))
            return stack;

        ItemStack existing = inv.getItem(index);
        if (!existing.isEmpty() && !ItemStack.isSameItemSameComponents(existing, stack))
            return stack;

        // Example: container limit 99, item stacks to 64, slot holds 50: 14 more fit.
        int space = inv.getMaxStackSize(stack) - existing.getCount();
        int moved = Math.min(space, stack.getCount());
        if (moved <= 0)
            return stack;

        if (!simulate) {
            // A new stack is set rather than the slot's stack grown, so the container sees the
            // change through setItem.
            inv.setItem(index, stack.copyWithCount(existing.getCount() + moved));
            inv.setChanged();
        }
        return moved == stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - moved);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        if (amount <= 0)
            return ItemStack.EMPTY;

        int index = containerSlot(slot);
        if (index == -1)
            return ItemStack.EMPTY;

        ItemStack existing = inv.getItem(index);
        if (existing.isEmpty() || !inv.canTakeItemThroughFace(index, existing, side))
            return ItemStack.EMPTY;

        int count = Math.min(amount, existing.getCount());
        if (simulate)
            return existing.copyWithCount(count);

        ItemStack taken = inv.removeItem(index, count);
        inv.setChanged();
        return taken;
    }

    @Override
    public int getSlotLimit(int slot) {
        return inv.getMaxStackSize();
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        int index = containerSlot(slot);
        return index != -1 && isValid(index, stack);
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        int index = containerSlot(slot);
        if (index != -1) {
            inv.setItem(index, stack);
            inv.setChanged();
        }
    }

    /** Whether this face may put the stack into the container slot. */
    private boolean isValid(int index, ItemStack stack) {
        return inv.canPlaceItemThroughFace(index, stack, side) && inv.canPlaceItem(index, stack);
    }

    @Override
    public String toString() {
        return "SidedInvWrapper[" + inv + ", " + side + "]";
    }
}
