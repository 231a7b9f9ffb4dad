// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import org.jspecify.annotations.Nullable;

/**
 * Counts of available items, and whether a recipe's ingredients can be covered by them: each
 * ingredient takes one item per craft, and all crafts use the same item for an ingredient.
 */
public class StackedItemContents {
    private final Map<Item, Integer> amounts = new LinkedHashMap<>();

    /** Counts a stack if it is usable for crafting (undamaged). */
    public void accountSimpleStack(ItemStack stack) {
        if (Inventory.isUsableForCrafting(stack)) {
            accountStack(stack);
        }
    }

    public void accountStack(ItemStack stack) {
        accountStack(stack, stack.getMaxStackSize());
    }

    /** Counts at most maxCount items of the stack. */
    public void accountStack(ItemStack stack, int maxCount) {
        if (!stack.isEmpty()) {
            int n = Math.min(maxCount, stack.getCount());
            amounts.merge(stack.getItem(), n, (a, b) -> (int) Math.min(Integer.MAX_VALUE, (long) a + b));
        }
    }

    public boolean canCraft(Recipe<?> recipe, @Nullable Consumer<Holder<Item>> output) {
        return canCraft(recipe, 1, output);
    }

    /**
     * Whether amount crafts are possible; if so the chosen item for each ingredient (in ingredient
     * order) goes to output.
     */
    public boolean canCraft(Recipe<?> recipe, int amount, @Nullable Consumer<Holder<Item>> output) {
        List<Ingredient> ingredients = recipe.placementInfo().ingredients();
        if (ingredients.isEmpty() || amount <= 0) {
            return false;
        }
        Item[] chosen = new Item[ingredients.size()];
        if (!assign(ingredients, 0, amount, new LinkedHashMap<>(amounts), chosen)) {
            return false;
        }
        if (output != null) {
            for (Item item : chosen) {
                output.accept(item.builtInRegistryHolder());
            }
        }
        return true;
    }

    private static boolean assign(List<Ingredient> ingredients, int index, int amount, Map<Item, Integer> left, Item[] chosen) {
        if (index == ingredients.size()) {
            return true;
        }
        Ingredient ingredient = ingredients.get(index);
        for (Item item : new ArrayList<>(left.keySet())) {
            int available = left.get(item);
            if (available >= amount && ingredient.acceptsItem(item.builtInRegistryHolder())) {
                left.put(item, available - amount);
                chosen[index] = item;
                if (assign(ingredients, index + 1, amount, left, chosen)) {
                    return true;
                }
                left.put(item, available);
            }
        }
        return false;
    }

    /** The largest number of crafts possible (0 if none). */
    public int getBiggestCraftableStack(Recipe<?> recipe, @Nullable Consumer<Holder<Item>> output) {
        int low = 0;
        long total = 0;
        for (int v : amounts.values()) {
            total += v;
        }
        int high = (int) Math.min(Integer.MAX_VALUE, total);
        while (low < high) {
            int mid = low + (high - low + 1) / 2;
            if (canCraft(recipe, mid, null)) {
                low = mid;
            } else {
                high = mid - 1;
            }
        }
        if (low > 0 && output != null) {
            canCraft(recipe, low, output);
        }
        return low;
    }
}
