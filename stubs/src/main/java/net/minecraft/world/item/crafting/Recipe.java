// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<T extends RecipeInput> {
    boolean matches(T input, Level level);

    /** The result for this input (a fresh stack). */
    ItemStack assemble(T input);

    RecipeType<? extends Recipe<T>> getType();

    PlacementInfo placementInfo();
}
