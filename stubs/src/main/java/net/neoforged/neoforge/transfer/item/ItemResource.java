// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.transfer.item;

import net.minecraft.world.item.ItemStack;

/**
 * An item with its components, without a count: what a stack is "of". Immutable; two resources are
 * equal when their item and components are equal.
 */
public final class ItemResource {
    public static final ItemResource EMPTY = new ItemResource(ItemStack.EMPTY);

    /** One item of this resource; never handed out, only copied. */
    private final ItemStack prototype;

    private ItemResource(ItemStack prototype) {
        this.prototype = prototype;
    }

    /** The resource of {@code stack} (its item and components), or {@link #EMPTY} for an empty stack. */
    public static ItemResource of(ItemStack stack) {
        return stack.isEmpty() ? EMPTY : new ItemResource(stack.copyWithCount(1));
    }

    public boolean isEmpty() {
        return prototype.isEmpty();
    }

    /** A new stack of {@code count} items of this resource. */
    public ItemStack toStack(int count) {
        return isEmpty() || count <= 0 ? ItemStack.EMPTY : prototype.copyWithCount(count);
    }

    /** Whether {@code stack} holds this item with these components (its count is ignored). */
    public boolean matches(ItemStack stack) {
        if (isEmpty())
            return stack.isEmpty();
        return !stack.isEmpty() && ItemStack.isSameItemSameComponents(prototype, stack);
    }

    public int getMaxStackSize() {
        return prototype.getMaxStackSize();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof ItemResource other))
            return false;
        if (isEmpty() || other.isEmpty())
            return isEmpty() && other.isEmpty();
        return ItemStack.isSameItemSameComponents(prototype, other.prototype);
    }

    @Override
    public int hashCode() {
        return isEmpty() ? 0 : prototype.getItem().hashCode();
    }

    @Override
    public String toString() {
        return isEmpty() ? "ItemResource[EMPTY]" : "ItemResource[" + prototype.getItem() + "]";
    }
}
