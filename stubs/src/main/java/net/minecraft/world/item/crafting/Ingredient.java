// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** Accepts stacks of any of a set of items. */
public final class Ingredient implements Predicate<ItemStack> {
    /**
     * Unlike Minecraft's Ingredient, this stub has no equals, so two ingredients over the same
     * items compare unequal.
     */
    private final HolderSet<Item> values;

    private Ingredient(HolderSet<Item> values) {
        this.values = values;
    }

    public static Ingredient of(ItemLike... items) {
        List<Holder<Item>> holders = new ArrayList<>();
        for (ItemLike i : items) {
            holders.add(i.asItem().builtInRegistryHolder());
        }
        return new Ingredient(HolderSet.direct(holders));
    }

    /** The items this ingredient accepts. */
    public Stream<Holder<Item>> items() {
        return values.stream();
    }

    public boolean acceptsItem(Holder<Item> item) {
        return values.contains(item);
    }

    @Override
    public boolean test(ItemStack stack) {
        return !stack.isEmpty() && acceptsItem(stack.typeHolder());
    }

    @Override
    public String toString() {
        return "Ingredient" + values.stream().map(Holder::value).toList();
    }
}
