// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.item.crafting;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** A kind of recipe (crafting, smelting...). */
public final class RecipeType<T extends Recipe<?>> {
    public static final RecipeType<CraftingRecipe> CRAFTING = register("crafting");
    public static final RecipeType<SmeltingRecipe> SMELTING = register("smelting");
    public static final RecipeType<BlastingRecipe> BLASTING = register("blasting");

    private final String name;

    private RecipeType(String name) {
        this.name = name;
    }

    /** Makes and registers a recipe type under minecraft:name. */
    public static <T extends Recipe<?>> RecipeType<T> register(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        RecipeType<T> type = new RecipeType<>(id.toString());
        BuiltInRegistries.RECIPE_TYPE.register(ResourceKey.create(Registries.RECIPE_TYPE, id), type);
        return type;
    }

    @Override
    public String toString() {
        return name;
    }
}
