// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import org.jspecify.annotations.Nullable;

/**
 * The server's recipes, by key, in insertion order: the few vanilla recipes the mod's jobs use, then
 * those of the data packs ({@link #reload}); more are added with {@link #addRecipe}.
 */
public class RecipeManager implements RecipeAccess {
    private final Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> recipes = new LinkedHashMap<>();

    /**
     * Host-internal: the recipes anew, the vanilla ones and the data packs'
     * ({@code data/<namespace>/recipe/<path>.json} of the types crafting_shaped, crafting_shapeless and
     * smelting, naming items by id).
     */
    public void reload(ResourceManager resources) {
        // Reloading starts from the stub's few hard-coded vanilla recipes rather than Minecraft's
        // built-in data pack, so only these and the pack files are known.
        recipes.clear();
        addVanillaRecipes();
        resources.listResourceStacks("recipe", id -> id.getPath().endsWith(".json")).forEach((file, stack) -> {
            String path = file.getPath();
            Identifier id = Identifier.fromNamespaceAndPath(file.getNamespace(), path.substring("recipe/".length(), path.length() - ".json".length()));
            addRecipe(new RecipeHolder<>(ResourceKey.create(RECIPE_REGISTRY, id), parse(id, stack.get(stack.size() - 1).readJson())));
        });
    }

    /**
     * Reads only the crafting_shaped, crafting_shapeless and smelting types and throws on any
     * other type or on an unknown item, whereas Minecraft reads every registered type and skips a
     * file that fails to parse.
     */
    private static Recipe<?> parse(Identifier id, JsonObject json) {
        JsonObject result = json.getAsJsonObject("result");
        ItemStack out = new ItemStack(item(result.get("id")), result.has("count") ? result.get("count").getAsInt() : 1);
        switch (json.get("type").getAsString()) {
            case "minecraft:crafting_shaped" -> {
                JsonArray pattern = json.getAsJsonArray("pattern");
                JsonObject key = json.getAsJsonObject("key");
                List<Optional<Ingredient>> slots = new ArrayList<>();
                for (JsonElement row : pattern) {
                    for (char c : row.getAsString().toCharArray()) {
                        slots.add(c == ' ' ? Optional.empty() : Optional.of(Ingredient.of(item(key.get(String.valueOf(c))))));
                    }
                }
                return new ShapedRecipe(pattern.get(0).getAsString().length(), pattern.size(), slots, out);
            }
            case "minecraft:crafting_shapeless" -> {
                List<Ingredient> ingredients = new ArrayList<>();
                json.getAsJsonArray("ingredients").forEach(i -> ingredients.add(Ingredient.of(item(i))));
                return new ShapelessRecipe(out, ingredients);
            }
            case "minecraft:smelting" -> {
                return new SmeltingRecipe(Ingredient.of(item(json.get("ingredient"))), out,
                        json.has("experience") ? json.get("experience").getAsFloat() : 0.0F,
                        json.has("cookingtime") ? json.get("cookingtime").getAsInt() : 200);
            }
            default -> throw new IllegalArgumentException("Recipe " + id + " has a type the stand-in does not read: " + json.get("type"));
        }
    }

    /**
     * Ingredients are read only as single item id strings, while Minecraft's ingredients may also
     * name a tag or a list of items.
     */
    private static Item item(JsonElement id) {
        return BuiltInRegistries.ITEM.getOptional(Identifier.parse(id.getAsString()))
                .orElseThrow(() -> new IllegalArgumentException("A recipe names an unknown item " + id));
    }

    /** Host-internal: adds (or replaces) a recipe. */
    public void addRecipe(RecipeHolder<?> holder) {
        recipes.put(holder.id(), holder);
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return Collections.unmodifiableCollection(recipes.values());
    }

    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(
            RecipeType<T> type, I input, Level level) {
        return getRecipeFor(type, input, level, (RecipeHolder<T>) null);
    }

    /** The first recipe of the type matching the input; the hint is tried first. */
    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(
            RecipeType<T> type, I input, Level level, @Nullable RecipeHolder<T> lastRecipe) {
        if (input.isEmpty()) {
            return Optional.empty();
        }
        if (lastRecipe != null && lastRecipe.value().getType() == type && lastRecipe.value().matches(input, level)) {
            return Optional.of(lastRecipe);
        }
        for (RecipeHolder<?> holder : recipes.values()) {
            if (holder.value().getType() == type) {
                RecipeHolder<T> typed = (RecipeHolder<T>) holder;
                if (typed.value().matches(input, level)) {
                    return Optional.of(typed);
                }
            }
        }
        return Optional.empty();
    }

    /**
     * The item set is rebuilt on each call, and only the furnace and blast furnace keys are
     * filled; Minecraft also fills the smoker, campfire and smithing sets, and gives EMPTY for an
     * unknown key in both.
     */
    @Override
    public RecipePropertySet propertySet(ResourceKey<RecipePropertySet> key) {
        RecipeType<?> type = key.equals(RecipePropertySet.FURNACE_INPUT) ? RecipeType.SMELTING
                : key.equals(RecipePropertySet.BLAST_FURNACE_INPUT) ? RecipeType.BLASTING : null;
        if (type == null) {
            return RecipePropertySet.EMPTY;
        }
        Set<Item> items = new HashSet<>();
        for (RecipeHolder<?> holder : recipes.values()) {
            if (holder.value().getType() == type && holder.value() instanceof AbstractCookingRecipe cooking) {
                cooking.input().items().forEach(h -> items.add(h.value()));
            }
        }
        return RecipePropertySet.of(items);
    }

    // ---- the vanilla recipes ----

    /** The key of the (data-driven) recipe registry, which recipe keys belong to. */
    public static final ResourceKey<net.minecraft.core.Registry<Recipe<?>>> RECIPE_REGISTRY =
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("recipe"));

    private static ResourceKey<Recipe<?>> key(String name) {
        return ResourceKey.create(RECIPE_REGISTRY, Identifier.withDefaultNamespace(name));
    }

    private void smelting(String name, ItemLike input, ItemLike result, float xp) {
        addRecipe(new RecipeHolder<>(key(name), new SmeltingRecipe(Ingredient.of(input), new ItemStack(result), xp, 200)));
    }

    private void ore(String name, ItemLike input, ItemLike result, float xp) {
        smelting(name + "_from_smelting_" + name(input), input, result, xp);
        addRecipe(new RecipeHolder<>(key(name + "_from_blasting_" + name(input)),
                new BlastingRecipe(Ingredient.of(input), new ItemStack(result), xp, 100)));
    }

    private static String name(ItemLike item) {
        return item.asItem().builtInRegistryHolder().unwrapKey().map(k -> k.location().getPath()).orElse("item");
    }

    private void shapeless(String name, ItemLike result, int count, ItemLike... inputs) {
        List<Ingredient> ingredients = new ArrayList<>();
        for (ItemLike i : inputs) {
            ingredients.add(Ingredient.of(i));
        }
        addRecipe(new RecipeHolder<>(key(name), new ShapelessRecipe(new ItemStack(result, count), ingredients)));
    }

    /** A shaped recipe; null entries are empty positions. */
    private void shaped(String name, ItemLike result, int count, int width, int height, ItemLike... pattern) {
        List<Optional<Ingredient>> slots = new ArrayList<>();
        for (ItemLike i : pattern) {
            slots.add(i == null ? Optional.empty() : Optional.of(Ingredient.of(i)));
        }
        addRecipe(new RecipeHolder<>(key(name), new ShapedRecipe(width, height, slots, new ItemStack(result, count))));
    }

    private void addVanillaRecipes() {
        smelting("stone", Items.COBBLESTONE, Items.STONE, 0.1F);
        smelting("glass", Items.SAND, Items.GLASS, 0.1F);
        smelting("cracked_stone_bricks", Items.STONE_BRICKS, Items.CRACKED_STONE_BRICKS, 0.1F);
        ore("coal", Items.COAL_ORE, Items.COAL, 0.1F);
        ore("coal", Items.DEEPSLATE_COAL_ORE, Items.COAL, 0.1F);
        ore("diamond", Items.DIAMOND_ORE, Items.DIAMOND, 1.0F);
        ore("diamond", Items.DEEPSLATE_DIAMOND_ORE, Items.DIAMOND, 1.0F);
        ore("emerald", Items.EMERALD_ORE, Items.EMERALD, 1.0F);
        ore("emerald", Items.DEEPSLATE_EMERALD_ORE, Items.EMERALD, 1.0F);
        ore("lapis_lazuli", Items.LAPIS_ORE, Items.LAPIS_LAZULI, 0.2F);
        ore("lapis_lazuli", Items.DEEPSLATE_LAPIS_ORE, Items.LAPIS_LAZULI, 0.2F);
        ore("redstone", Items.REDSTONE_ORE, Items.REDSTONE, 0.7F);
        ore("redstone", Items.DEEPSLATE_REDSTONE_ORE, Items.REDSTONE, 0.7F);
        ore("quartz", Items.NETHER_QUARTZ_ORE, Items.QUARTZ, 0.2F);

        shaped("quartz_block", Items.QUARTZ_BLOCK, 1, 2, 2, Items.QUARTZ, Items.QUARTZ, Items.QUARTZ, Items.QUARTZ);
        shaped("quartz_pillar", Items.QUARTZ_PILLAR, 2, 1, 2, Items.QUARTZ_BLOCK, Items.QUARTZ_BLOCK);
        shaped("glowstone", Items.GLOWSTONE, 1, 2, 2,
                Items.GLOWSTONE_DUST, Items.GLOWSTONE_DUST, Items.GLOWSTONE_DUST, Items.GLOWSTONE_DUST);
        shaped("stone_bricks", Items.STONE_BRICKS, 4, 2, 2, Items.STONE, Items.STONE, Items.STONE, Items.STONE);
        shaped("sandstone", Items.SANDSTONE, 1, 2, 2, Items.SAND, Items.SAND, Items.SAND, Items.SAND);
        shaped("diamond_pickaxe", Items.DIAMOND_PICKAXE, 1, 3, 3,
                Items.DIAMOND, Items.DIAMOND, Items.DIAMOND, null, Items.STICK, null, null, Items.STICK, null);
        shaped("torch", Items.TORCH, 4, 1, 2, Items.COAL, Items.STICK);
        shapeless("sugar_from_sugar_cane", Items.SUGAR, 1, Items.SUGAR_CANE);
        shapeless("bone_meal", Items.BONE_MEAL, 3, Items.BONE);
        shapeless("blaze_powder", Items.BLAZE_POWDER, 2, Items.BLAZE_ROD);
        shapeless("yellow_dye_from_dandelion", Items.DYE.yellow(), 1, Items.DANDELION);
        shapeless("red_dye_from_poppy", Items.DYE.red(), 1, Items.POPPY);
    }
}
