// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.recipebook;

import java.util.Iterator;

import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.ShapedRecipe;

/** Walks a recipe's pattern over a crafting grid, from the top-left corner. */
public interface PlaceRecipeHelper {
    /**
     * Calls output for each pattern position with the next entry of ingredients, the grid index and
     * the grid x/y. Shaped recipes use their own width and height; others fill the grid row by row.
     */
    static <T> void placeRecipe(int gridWidth, int gridHeight, Recipe<?> recipe, Iterable<T> ingredients, Output<T> output) {
        int width = gridWidth;
        int height = gridHeight;
        if (recipe instanceof ShapedRecipe shaped) {
            width = shaped.getWidth();
            height = shaped.getHeight();
        }
        Iterator<T> it = ingredients.iterator();
        for (int y = 0; y < gridHeight; y++) {
            for (int x = 0; x < gridWidth; x++) {
                if (!it.hasNext()) {
                    return;
                }
                if (x < width && y < height) {
                    output.addItemToSlot(it.next(), x + y * gridWidth, x, y);
                }
            }
        }
    }

    @FunctionalInterface
    interface Output<T> {
        void addItemToSlot(T item, int gridIndex, int x, int y);
    }
}
