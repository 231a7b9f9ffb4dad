/*
 * Works out what output and experience a pulverizer gives for an item stack. find walks a
 * hand-built list of vanilla recipes in the order they were added. Only when none matches does it
 * derive a recipe from the item's c: tags, remembering the answer per item in a concurrent cache.
 * Derived outputs are taken from c:dusts, c:gems or c:raw_materials tags, preferring the
 * routerreborn namespace. hasRecipe is find reduced to yes or no, and it fills the same cache.
 */
package com.calvelor.routerreborn.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Pulverizer recipe lookup: a fixed table of vanilla recipes, with a
 * fall-back that derives recipes from an item's {@code c:} tags
 * ({@code c:ores/*}, {@code c:raw_materials/*}, {@code c:ingots/*},
 * {@code c:gems/*} → {@code c:dusts/*}).
 */
public final class PulverizerRecipes {
    private PulverizerRecipes() {}

    /**
     * result is one ItemStack built once per recipe, so every match of the same recipe returns
     * that same instance.
     */
    public record Recipe(Predicate<ItemStack> input, ItemStack result, float experience) {
        public boolean matches(ItemStack stack) {
            // Empty stacks are rejected before the predicate runs, so no recipe ever matches an
            // empty stack.
            return !stack.isEmpty() && input.test(stack);
        }
    }

    /**
     * The table is built when this nested class is first initialised. find scans it in the order
     * entries are added below, so an earlier entry wins over a later one for the same input.
     */
    private static final class Fixed {
        static final List<Recipe> RECIPES = new ArrayList<>();
        static {
            add(Items.STONE, Items.GRAVEL, 1, 0.1F);
            add(Items.COBBLESTONE, Items.SAND, 1, 0.1F);
            add(Items.GRAVEL, Items.FLINT, 1, 0.1F);
            add(Items.GLASS, Items.SAND, 1, 0.1F);
            add(Items.STONE_BRICKS, Items.CRACKED_STONE_BRICKS, 1, 0.0F);
            add(Items.SANDSTONE, Items.SAND, 2, 0.0F);
            add(Items.NETHERRACK, Items.GRAVEL, 1, 0.1F);
            add(Items.GLOWSTONE, Items.GLOWSTONE_DUST, 4, 0.1F);
            // Fixed entries are checked before the tag fall-back, so coal ore yields 3 coal here
            // even if it also carries a c:ores tag that would map to a dust.
            add(Items.COAL_ORE, Items.COAL, 3, 0.2F);
            add(Items.DEEPSLATE_COAL_ORE, Items.COAL, 3, 0.2F);
            add(Items.DIAMOND_ORE, Items.DIAMOND, 2, 1.0F);
            add(Items.DEEPSLATE_DIAMOND_ORE, Items.DIAMOND, 2, 1.0F);
            add(Items.EMERALD_ORE, Items.EMERALD, 2, 1.0F);
            add(Items.DEEPSLATE_EMERALD_ORE, Items.EMERALD, 2, 1.0F);
            add(Items.LAPIS_ORE, Items.LAPIS_LAZULI, 12, 0.2F);
            add(Items.DEEPSLATE_LAPIS_ORE, Items.LAPIS_LAZULI, 12, 0.2F);
            add(Items.REDSTONE_ORE, Items.REDSTONE, 6, 0.3F);
            add(Items.DEEPSLATE_REDSTONE_ORE, Items.REDSTONE, 6, 0.3F);
            add(Items.NETHER_QUARTZ_ORE, Items.QUARTZ, 2, 0.2F);
            add(Items.QUARTZ_BLOCK, Items.QUARTZ, 4, 0.1F);
            add(Items.CHISELED_QUARTZ_BLOCK, Items.QUARTZ, 4, 0.1F);
            add(Items.QUARTZ_PILLAR, Items.QUARTZ, 4, 0.1F);
            add(Items.QUARTZ_STAIRS, Items.QUARTZ, 6, 0.1F);
            add(Items.DANDELION, (Item) Items.DYE.yellow(), 4, 0.1F);
            add(Items.POPPY, (Item) Items.DYE.red(), 4, 0.1F);
            add(Items.BLUE_ORCHID, (Item) Items.DYE.lightBlue(), 4, 0.1F);
            add(Items.ALLIUM, (Item) Items.DYE.magenta(), 4, 0.1F);
            add(Items.AZURE_BLUET, (Item) Items.DYE.lightGray(), 4, 0.1F);
            add(Items.RED_TULIP, (Item) Items.DYE.red(), 4, 0.1F);
            add(Items.ORANGE_TULIP, (Item) Items.DYE.orange(), 4, 0.1F);
            add(Items.WHITE_TULIP, (Item) Items.DYE.lightGray(), 4, 0.1F);
            add(Items.PINK_TULIP, (Item) Items.DYE.pink(), 4, 0.1F);
            add(Items.OXEYE_DAISY, (Item) Items.DYE.lightGray(), 4, 0.1F);
            add(Items.CORNFLOWER, (Item) Items.DYE.blue(), 4, 0.1F);
            add(Items.LILY_OF_THE_VALLEY, (Item) Items.DYE.white(), 4, 0.1F);
            add(Items.WITHER_ROSE, (Item) Items.DYE.black(), 4, 0.1F);
            add(Items.SUNFLOWER, (Item) Items.DYE.yellow(), 8, 0.1F);
            add(Items.LILAC, (Item) Items.DYE.magenta(), 8, 0.1F);
            add(Items.ROSE_BUSH, (Item) Items.DYE.red(), 8, 0.1F);
            add(Items.PEONY, (Item) Items.DYE.pink(), 8, 0.1F);

            // This input is a tag test, which add cannot express because add matches one exact
            // item: any item in the wool tag yields 4 string.
            RECIPES.add(new Recipe(s -> s.is(ItemTags.WOOL), new ItemStack(Items.STRING, 4), 0.1F));

            add(Items.SUGAR_CANE, Items.SUGAR, 2, 0.1F);
            add(Items.BONE, Items.BONE_MEAL, 6, 0.1F);
            add(Items.BLAZE_ROD, Items.BLAZE_POWDER, 4, 0.2F);
        }

        /**
         * Matches by exact item, and count becomes the size of the result stack; for example, bone
         * gives one stack of 6 bone meal.
         */
        private static void add(Item input, Item output, int count, float xp) {
            RECIPES.add(new Recipe(s -> s.is(input), new ItemStack(output, count), xp));
        }
    }

    // ------------------------------------------------------------------ //
    // Tag-derived recipes
    // ------------------------------------------------------------------ //

    /** Cache of tag-derived recipes keyed by input item; an empty Optional
     *  records that the item has none. */
    private static final Map<Item, Optional<Recipe>>
            CACHE = new ConcurrentHashMap<>();

    /**
     * Entries stay until this is called, so after item tags change, stale derived recipes and
     * stale no-recipe markers keep being served until the cache is cleared. Fixed recipes are
     * unaffected.
     */
    public static void clearCache() { CACHE.clear(); }

    /**
     * Looks the stack up in the fixed table first, then derives a recipe from
     * its c: tags:
     * <ul>
     *   <li>ores/&lt;metal&gt; → x2 dust, else x2 gem, else x2 raw material
     *   <li>raw_materials/&lt;metal&gt; → x2 dust
     *   <li>otherwise ingots/&lt;metal&gt; or gems/&lt;metal&gt; → x1 dust
     *       (unless the dust is the item itself)
     * </ul>
     * Outputs prefer a routerreborn: item, then minecraft:, then any other.
     * Returns null when there is no recipe.
     */
    public static Recipe find(ItemStack stack) {
        // An empty stack returns before the table scan and before the cache, so no entry is ever
        // made for it.
        if (stack.isEmpty()) return null;
        for (Recipe r : Fixed.RECIPES) {
            if (r.matches(stack)) return r;
        }
        // ConcurrentHashMap rejects null values, so a miss is stored as Optional.empty and turned
        // back into null. The key is the item alone, so the first stack seen for an item decides
        // the cached recipe for every stack of that item.
        return CACHE.computeIfAbsent(stack.getItem(),
                i -> Optional.ofNullable(fromTags(stack))).orElse(null);
    }

    private static Recipe fromTags(ItemStack stack) {
        // Only tags in the c namespace are kept. Their order follows the holder's tag stream and
        // decides which tag wins when several match.
        List<TagKey<Item>> tags = stack.typeHolder().tags()
                .filter(t -> t.location().getNamespace().equals("c"))
                .toList();
        // This first pass looks only at ore and raw-material tags, so they win over ingot or gem
        // tags on the same item. Example: an item tagged c:ores/tin, with c:dusts/tin non-empty,
        // gives 2 of that dust at 0.3 experience.
        for (TagKey<Item> t : tags) {
            String path = t.location().getPath();
            String metal = suffix(path, "ores/");
            if (metal != null) {
                Item dust = first("dusts/" + metal);
                if (dust != null) return single(stack, dust, 2, 0.3F);
                // No dust for this ore: fall back to its gem.
                Item gem = first("gems/" + metal);
                if (gem != null) return single(stack, gem, 2, 0.5F);
                // No gem either: fall back to its raw material.
                Item raw = first("raw_materials/" + metal);
                if (raw != null) return single(stack, raw, 2, 0.3F);
            }
            // An ores/ path never also starts with raw_materials/. So an ore tag with no dust, gem
            // or raw item finds nothing here, and the loop moves on to the next tag.
            String rawMetal = suffix(path, "raw_materials/");
            if (rawMetal != null) {
                Item dust = first("dusts/" + rawMetal);
                if (dust != null) return single(stack, dust, 2, 0.3F);
            }
        }
        // This second pass only runs when no ore or raw-material tag produced a recipe.
        for (TagKey<Item> t : tags) {
            String path = t.location().getPath();
            String metal = suffix(path, "ingots/");
            if (metal == null) metal = suffix(path, "gems/");
            if (metal != null) {
                Item dust = first("dusts/" + metal);
                // Skipping a dust equal to the input stops an item tagged both as a gem and as its
                // own dust from getting a recipe that turns it into itself.
                if (dust != null && dust != stack.getItem()) {
                    return single(stack, dust, 1, 0.1F);
                }
            }
        }
        // Returning null makes find cache Optional.empty for this item.
        return null;
    }

    private static Recipe single(ItemStack input, Item out, int count, float xp) {
        Item in = input.getItem();
        // Matches by exact item, like Fixed.add, so the cached recipe covers every stack of that
        // item.
        return new Recipe(s -> s.is(in), new ItemStack(out, count), xp);
    }

    /** Returns the single path segment after {@code prefix}, or null. */
    private static String suffix(String path, String prefix) {
        // Examples: suffix("ores/iron", "ores/") is "iron". "ores/" gives null through the length
        // check, and "ores/iron/deep" gives null because another slash follows the prefix.
        return path.startsWith(prefix) && path.length() > prefix.length()
                && path.indexOf('/', prefix.length()) < 0
                ? path.substring(prefix.length()) : null;
    }

    /**
     * Picks one member of c:<path>, ranking routerreborn as 0, minecraft as 1 and any other
     * namespace as 2. Because the comparison is strictly less-than, the first item seen wins among
     * equal ranks. An empty or unknown tag gives null.
     */
    private static Item first(String path) {
        TagKey<Item> key = TagKey.create(Registries.ITEM,
                Identifier.fromNamespaceAndPath("c", path));
        Item best = null;
        int bestRank = Integer.MAX_VALUE;
        for (var h : BuiltInRegistries.ITEM.getTagOrEmpty(key)) {
            String ns = BuiltInRegistries.ITEM.getKey(h.value()).getNamespace();
            int rank = ns.equals("routerreborn") ? 0 : ns.equals("minecraft") ? 1 : 2;
            if (rank < bestRank) { best = h.value(); bestRank = rank; }
        }
        return best;
    }

    public static boolean hasRecipe(ItemStack stack) {
        // Goes through find, so a call also fills the tag cache for the item.
        return find(stack) != null;
    }
}
