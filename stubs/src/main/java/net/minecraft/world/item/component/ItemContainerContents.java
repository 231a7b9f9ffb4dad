// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;

import com.mojang.serialization.Codec;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.ItemStackWithSlot;
import net.minecraft.world.item.ItemStack;

/**
 * The stacks stored in an item (up to 256), with trailing empty stacks dropped. Immutable: stacks
 * are copied in and out.
 */
public final class ItemContainerContents {
    public static final int MAX_SIZE = 256;
    public static final ItemContainerContents EMPTY = new ItemContainerContents(List.of());

    public static final Codec<ItemContainerContents> CODEC = Codec.lazyInitialized(
            () -> ItemStackWithSlot.CODEC.listOf().xmap(ItemContainerContents::fromSlots, ItemContainerContents::asSlots));
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemContainerContents> STREAM_CODEC = StreamCodec.lazy(
            () -> ItemStack.OPTIONAL_STREAM_CODEC.apply(ByteBufCodecs.list())
                    .map(ItemContainerContents::fromItems, c -> c.items));

    private final List<ItemStack> items;

    private ItemContainerContents(List<ItemStack> items) {
        this.items = items;
    }

    public static ItemContainerContents fromItems(List<ItemStack> stacks) {
        int last = -1;
        for (int i = 0; i < stacks.size() && i < MAX_SIZE; i++) {
            if (!stacks.get(i).isEmpty()) {
                last = i;
            }
        }
        if (last < 0) {
            return EMPTY;
        }
        List<ItemStack> copy = new ArrayList<>(last + 1);
        for (int i = 0; i <= last; i++) {
            copy.add(stacks.get(i).copy());
        }
        return new ItemContainerContents(List.copyOf(copy));
    }

    private static ItemContainerContents fromSlots(List<ItemStackWithSlot> slots) {
        int size = 0;
        for (ItemStackWithSlot s : slots) {
            size = Math.max(size, s.slot() + 1);
        }
        List<ItemStack> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(ItemStack.EMPTY);
        }
        for (ItemStackWithSlot s : slots) {
            if (s.isValidInContainer(MAX_SIZE)) {
                list.set(s.slot(), s.stack());
            }
        }
        return fromItems(list);
    }

    private List<ItemStackWithSlot> asSlots() {
        List<ItemStackWithSlot> out = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isEmpty()) {
                out.add(new ItemStackWithSlot(i, items.get(i)));
            }
        }
        return out;
    }

    /** Copies the stacks into the list from index 0; the list's other slots become empty. */
    public void copyInto(NonNullList<ItemStack> list) {
        for (int i = 0; i < list.size(); i++) {
            list.set(i, i < items.size() ? items.get(i).copy() : ItemStack.EMPTY);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ItemContainerContents other) || other.items.size() != items.size()) {
            return false;
        }
        for (int i = 0; i < items.size(); i++) {
            if (!ItemStack.matches(items.get(i), other.items.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int h = 1;
        for (ItemStack s : items) {
            // Unlike Minecraft, whose hash also covers each stack's components, this hash uses
            // only the item and count, so stacks that differ only in components share a hash.
            h = 31 * h + (s.isEmpty() ? 0 : s.getItem().hashCode() * 31 + s.getCount());
        }
        return h;
    }
}
