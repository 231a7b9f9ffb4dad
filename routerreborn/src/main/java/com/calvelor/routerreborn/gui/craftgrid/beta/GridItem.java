/*
 * Models one crafting-grid entry tied to an inventory index. It holds a stack, an optional locked
 * template and a capacity of maxStacks times the item's own max stack size. insertItem,
 * extractItem and removeStack change the stack and set a dirty flag that stays set until
 * clearDirty. write and read send an entry over the network with the count separate from a
 * one-item copy of the stack. An inventoryIndex of -1 turns insertion and extraction into no-ops.
 */
package com.calvelor.routerreborn.gui.craftgrid.beta;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

public class GridItem {

    public int getMaxStacks() {
        return maxStacks;
    }

    public enum SLOT_TYPE {

        INVENTORY(0),
        CRAFTING(1);

        private final int value;

        SLOT_TYPE(int i) {
            value = i;
        }

        public int toInt() {
            return value;
        }

        static SLOT_TYPE fromInt(int val) {

            // Values out of range fall back to INVENTORY rather than throwing; for example, 5
            // gives INVENTORY.
            return val >= 0 && val < SLOT_TYPE.values().length ? SLOT_TYPE.values()[val] : INVENTORY;
        }
    }

    int inventoryIndex;
    /**
     * Starts true, so a new entry counts as changed until clearDirty is called.
     */
    private boolean isDirty = true;
    SLOT_TYPE type = SLOT_TYPE.INVENTORY;
    ItemStack stack = ItemStack.EMPTY;
    ItemStack lockedItem = ItemStack.EMPTY;
    int maxStacks = 1;
    boolean isLocked = false;

    public GridItem(SLOT_TYPE type, int index, int maxStacks, boolean locked, ItemStack stack, ItemStack lockedItem) {
        this.type = type;
        this.inventoryIndex = index;
        this.maxStacks = maxStacks;
        this.isLocked = locked;
        // Both stacks are copied, so later changes to the caller's stacks do not reach this entry.
        this.lockedItem = lockedItem.copy();
        this.stack = stack.copy();
    }

    public ItemStack removeStack() {
        // Returns the held instance itself and marks the entry dirty even if it was already empty.
        ItemStack toRet = stack;
        stack = ItemStack.EMPTY;
        markDirty();
        return toRet;
    }

    public ItemStack extractItem(int count) {
        if (inventoryIndex == -1) {
            return ItemStack.EMPTY;
        } else {
            int toExtract = Math.min(count, stack.getCount());
            // split takes up to count from the held stack. For example, count 10 with 4 held
            // returns 4 and leaves the stack empty.
            ItemStack toRet = stack.split(toExtract);
            markDirty();
            return toRet;

        }
    }

    public boolean checkStackSame(ItemStack stack) {
        // A locked entry compares against its template, so a locked, empty entry accepts only the
        // template's item.
        return ItemStack.isSameItemSameComponents(stack, isLocked ? lockedItem : this.stack);
    }

    public ItemStack insertItem(ItemStack stack) {
        if (inventoryIndex == -1) {
            return stack;
        } else if (this.stack.isEmpty() && !isLocked) {
            // An unlocked, empty entry stores the given instance as is, with no check against
            // capacity.
            this.stack = stack;
            markDirty();
            return ItemStack.EMPTY;
        } else if (this.stack.isEmpty() && isLocked && checkStackSame(stack)) {
            this.stack = stack;
            markDirty();
            return ItemStack.EMPTY;
        } else if (!this.stack.isEmpty() && checkStackSame(stack)) {
            // Room is capacity minus the held count. For example, with maxStacks 2 and a max size
            // of 64, holding 100 and offered 40 gives room 28, so 12 stay in the returned stack.
            // Math.max keeps an overfilled entry from taking a negative amount.
            int toGrow = Math.max(0, Math.min(maxStacks * this.stack.getMaxStackSize() - this.stack.getCount(), stack.getCount()));
            this.stack.grow(toGrow);
            stack.shrink(toGrow);
            if (toGrow > 0) {
                markDirty();
            }
            return stack;
        } else {
            return stack;
        }
    }

    public static GridItem read(RegistryFriendlyByteBuf buf) {
        GridItem.SLOT_TYPE type = GridItem.SLOT_TYPE.fromInt(buf.readVarInt());
        int inventoryIndex = buf.readVarInt();
        int maxStacks = buf.readVarInt();
        // The count travels on its own and is applied with copyWithCount, because the encoded
        // stack has count 1. A count of 0 gives EMPTY.
        int itemCount = buf.readVarInt();

        ItemStack stack = ItemStack.OPTIONAL_STREAM_CODEC.decode(buf);
        ItemStack lockedItem = ItemStack.OPTIONAL_STREAM_CODEC.decode(buf);
        boolean isLocked = buf.readBoolean();

        GridItem grid = new GridItem(type, inventoryIndex, maxStacks, isLocked, ItemStack.EMPTY, lockedItem);
        grid.stack = itemCount > 0 ? stack.copyWithCount(itemCount) : ItemStack.EMPTY;
        return grid;

    }

    public void write(RegistryFriendlyByteBuf buf) {
        buf.writeVarInt(type.toInt());
        buf.writeVarInt(inventoryIndex);
        buf.writeVarInt(maxStacks);
        // Field order must match read exactly: type, index, maxStacks, count, stack, locked item,
        // lock flag.
        buf.writeVarInt(stack.isEmpty() ? 0 : stack.getCount());

        ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(1));
        ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, lockedItem.isEmpty() ? ItemStack.EMPTY : lockedItem.copyWithCount(1));
        buf.writeBoolean(isLocked);

    }

    public void setItemStack(ItemStack stack) {
        // Marks dirty only when the item, components or count differ, but always stores the new
        // stack.
        if (!ItemStack.matches(this.stack, stack)) {
            markDirty();
        }

        this.stack = stack;
    }

    private void markDirty() {
        this.isDirty = true;
    }

    public boolean isDirty() {
        return this.isDirty;
    }

    public void clearDirty() {
        this.isDirty = false;
    }

    public ItemStack getStack() {
        return this.stack;
    }

    public int getInventoryIndex() {
        return inventoryIndex;
    }

    public void setInventoryIndex(int val) {

        this.inventoryIndex = val;
    }

    public void setMaxStacks(int maxSize) {
        this.maxStacks = maxSize;
    }

    public boolean isEmpty() {

        // A locked entry counts as non-empty even when it holds no stack.
        if (this.isLocked) {
            return false;
        }

        return this.stack.isEmpty();
    }

    boolean differsFrom(GridItem o) {
        // Compares every field except type and the dirty flag.
        return this.maxStacks != o.maxStacks || this.isLocked != o.isLocked
                || this.inventoryIndex != o.inventoryIndex
                || !ItemStack.matches(stack, o.stack)
                || !ItemStack.matches(lockedItem, o.lockedItem);
    }

}
