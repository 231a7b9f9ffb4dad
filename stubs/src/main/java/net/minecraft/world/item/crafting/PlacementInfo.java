// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * The distinct ingredients of a recipe and, per pattern position, the index of its ingredient
 * (-1 for an empty position).
 */
public final class PlacementInfo {
    private final List<Ingredient> ingredients;
    private final List<Integer> slotsToIngredientIndex;

    private PlacementInfo(List<Ingredient> ingredients, List<Integer> slotsToIngredientIndex) {
        this.ingredients = ingredients;
        this.slotsToIngredientIndex = slotsToIngredientIndex;
    }

    public static PlacementInfo create(Ingredient ingredient) {
        return create(List.of(ingredient));
    }

    /**
     * Unlike Minecraft, where more than nine ingredients give an info that cannot be placed in a
     * crafting grid, this stub accepts any count and maps each ingredient to its own index.
     */
    public static PlacementInfo create(List<Ingredient> ingredients) {
        List<Integer> idx = new ArrayList<>();
        for (int i = 0; i < ingredients.size(); i++) {
            idx.add(i);
        }
        return new PlacementInfo(List.copyOf(ingredients), List.copyOf(idx));
    }

    public static PlacementInfo createFromOptionals(List<Optional<Ingredient>> slots) {
        List<Ingredient> ingredients = new ArrayList<>();
        List<Integer> idx = new ArrayList<>();
        for (Optional<Ingredient> slot : slots) {
            if (slot.isPresent()) {
                idx.add(ingredients.size());
                ingredients.add(slot.get());
            } else {
                idx.add(-1);
            }
        }
        return new PlacementInfo(List.copyOf(ingredients), List.copyOf(idx));
    }

    public List<Ingredient> ingredients() {
        return ingredients;
    }

    public List<Integer> slotsToIngredientIndex() {
        return slotsToIngredientIndex;
    }
}
