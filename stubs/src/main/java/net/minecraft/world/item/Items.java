// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.item;

import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.ItemTags;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.component.CookingFuel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * The vanilla items the mod names (plus the few the vanilla recipes and the mod's recipes need),
 * registered into {@link BuiltInRegistries#ITEM} when the class initialises. Their vanilla and c: tags
 * are data ({@code data/<namespace>/tags/item/}), bound when a server loads its data.
 */
public final class Items {
    public static final Item AIR = register("air", Item::new, new Item.Properties());
    public static final Item STONE = registerBlock(Blocks.STONE);
    public static final Item TORCH = registerBlock(Blocks.TORCH);
    public static final Item WHEAT_SEEDS = register("wheat_seeds", p -> new BlockItem(Blocks.WHEAT, p), new Item.Properties());
    public static final Item WHEAT = register("wheat");
    public static final Item OAK_LOG = registerBlock(Blocks.OAK_LOG);
    public static final Item OAK_SAPLING = registerBlock(Blocks.OAK_SAPLING);
    /**
     * This has no food component, so unlike Minecraft's melon slice it cannot be eaten.
     */
    public static final Item MELON_SLICE = register("melon_slice");
    public static final Item LEVER = registerBlock(Blocks.LEVER);
    /**
     * This and the entries below it down to copper ore are plain items here. In Minecraft they are
     * block items that place their block, while here using one on a block passes.
     */
    public static final Item COBBLESTONE = register("cobblestone");
    public static final Item STONE_BRICKS = register("stone_bricks");
    public static final Item CRACKED_STONE_BRICKS = register("cracked_stone_bricks");
    public static final Item GRAVEL = register("gravel");
    public static final Item SAND = register("sand");
    public static final Item SANDSTONE = register("sandstone");
    public static final Item GLASS = register("glass");
    public static final Item NETHERRACK = register("netherrack");
    public static final Item GLOWSTONE = register("glowstone");
    public static final Item COAL_ORE = register("coal_ore");
    public static final Item DEEPSLATE_COAL_ORE = register("deepslate_coal_ore");
    public static final Item DIAMOND_ORE = register("diamond_ore");
    public static final Item DEEPSLATE_DIAMOND_ORE = register("deepslate_diamond_ore");
    public static final Item EMERALD_ORE = register("emerald_ore");
    public static final Item DEEPSLATE_EMERALD_ORE = register("deepslate_emerald_ore");
    public static final Item LAPIS_ORE = register("lapis_ore");
    public static final Item DEEPSLATE_LAPIS_ORE = register("deepslate_lapis_ore");
    public static final Item REDSTONE_ORE = register("redstone_ore");
    public static final Item DEEPSLATE_REDSTONE_ORE = register("deepslate_redstone_ore");
    public static final Item NETHER_QUARTZ_ORE = register("nether_quartz_ore");
    public static final Item IRON_ORE = register("iron_ore");
    public static final Item GOLD_ORE = register("gold_ore");
    public static final Item COPPER_ORE = register("copper_ore");
    public static final Item RAW_IRON = register("raw_iron");
    public static final Item RAW_GOLD = register("raw_gold");
    public static final Item RAW_COPPER = register("raw_copper");
    public static final Item IRON_INGOT = register("iron_ingot");
    public static final Item GOLD_INGOT = register("gold_ingot");
    public static final Item COPPER_INGOT = register("copper_ingot");
    /**
     * From quartz block through sugar cane the same holds: these are plain items here but block
     * items in Minecraft.
     */
    public static final Item QUARTZ_BLOCK = register("quartz_block");
    public static final Item CHISELED_QUARTZ_BLOCK = register("chiseled_quartz_block");
    public static final Item QUARTZ_PILLAR = register("quartz_pillar");
    public static final Item QUARTZ_STAIRS = register("quartz_stairs");
    public static final Item WHITE_WOOL = register("white_wool");
    public static final Item DANDELION = register("dandelion");
    public static final Item POPPY = register("poppy");
    public static final Item BLUE_ORCHID = register("blue_orchid");
    public static final Item ALLIUM = register("allium");
    public static final Item AZURE_BLUET = register("azure_bluet");
    public static final Item RED_TULIP = register("red_tulip");
    public static final Item ORANGE_TULIP = register("orange_tulip");
    public static final Item WHITE_TULIP = register("white_tulip");
    public static final Item PINK_TULIP = register("pink_tulip");
    public static final Item OXEYE_DAISY = register("oxeye_daisy");
    public static final Item CORNFLOWER = register("cornflower");
    public static final Item LILY_OF_THE_VALLEY = register("lily_of_the_valley");
    public static final Item WITHER_ROSE = register("wither_rose");
    public static final Item SUNFLOWER = register("sunflower");
    public static final Item LILAC = register("lilac");
    public static final Item ROSE_BUSH = register("rose_bush");
    public static final Item PEONY = register("peony");
    public static final Item SUGAR_CANE = register("sugar_cane");
    public static final Item COAL = register("coal", Item::new, new Item.Properties()
            .component(DataComponents.COOKING_FUEL, CookingFuel.of(1600)));
    public static final Item DIAMOND = register("diamond");
    public static final Item EMERALD = register("emerald");
    public static final Item LAPIS_LAZULI = register("lapis_lazuli");
    public static final Item REDSTONE = register("redstone");
    public static final Item QUARTZ = register("quartz");
    public static final Item GLOWSTONE_DUST = register("glowstone_dust");
    public static final Item FLINT = register("flint");
    public static final Item STRING = register("string");
    public static final Item SUGAR = register("sugar");
    public static final Item BONE = register("bone");
    /**
     * This is a plain item, while Minecraft's bone meal grows crops and saplings when it is used
     * on them.
     */
    public static final Item BONE_MEAL = register("bone_meal");
    public static final Item BLAZE_ROD = register("blaze_rod", Item::new, new Item.Properties()
            .component(DataComponents.COOKING_FUEL, CookingFuel.of(2400)));
    public static final Item BLAZE_POWDER = register("blaze_powder");
    public static final Item BOOK = register("book");
    public static final Item CHEST = register("chest");
    public static final Item HOPPER = register("hopper");
    public static final Item STICK = register("stick", Item::new, new Item.Properties()
            .component(DataComponents.COOKING_FUEL, CookingFuel.of(100)));
    /**
     * Minecraft's diamond material names the diamond tag of incorrect blocks, where this stub
     * names the netherite one.
     */
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", Item::new,
            new Item.Properties().pickaxe(new ToolMaterial(net.minecraft.tags.BlockTags.INCORRECT_FOR_NETHERITE_TOOL,
                    1561, 8.0F, 3.0F, 10, ItemTags.DIAMOND_TOOL_MATERIALS), 1.0F, -2.8F));
    /**
     * These carry only durability, with no tool component or attack attributes as Minecraft's
     * have. They mine at speed 1 and do not strip logs or till soil.
     */
    public static final Item DIAMOND_AXE = register("diamond_axe", Item::new, new Item.Properties().durability(1561));
    public static final Item DIAMOND_HOE = register("diamond_hoe", Item::new, new Item.Properties().durability(1561));
    /** The sixteen dyes, by colour. */
    public static final Dyes DYE = new Dyes();

    private Items() {
    }

    private static Item register(String name) {
        return register(name, Item::new, new Item.Properties());
    }

    private static Item registerBlock(Block block) {
        ResourceKey<Block> blockKey = BuiltInRegistries.BLOCK.getResourceKey(block).orElseThrow();
        return register(blockKey.location().getPath(), p -> new BlockItem(block, p),
                new Item.Properties().useBlockDescriptionPrefix());
    }

    private static <T extends Item> T register(String name, Function<Item.Properties, T> factory, Item.Properties properties) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        T item = factory.apply(properties.setId(key));
        BuiltInRegistries.ITEM.register(key, item);
        return item;
    }

    /** The dye items the mod and the vanilla recipes name. */
    public static final class Dyes {
        private final Item white = register("white_dye");
        private final Item orange = register("orange_dye");
        private final Item magenta = register("magenta_dye");
        private final Item lightBlue = register("light_blue_dye");
        private final Item yellow = register("yellow_dye");
        private final Item pink = register("pink_dye");
        private final Item lightGray = register("light_gray_dye");
        private final Item blue = register("blue_dye");
        private final Item red = register("red_dye");
        private final Item black = register("black_dye");

        private Dyes() {
        }

        public Item white() {
            return white;
        }

        public Item orange() {
            return orange;
        }

        public Item magenta() {
            return magenta;
        }

        public Item lightBlue() {
            return lightBlue;
        }

        public Item yellow() {
            return yellow;
        }

        public Item pink() {
            return pink;
        }

        public Item lightGray() {
            return lightGray;
        }

        public Item blue() {
            return blue;
        }

        public Item red() {
            return red;
        }

        public Item black() {
            return black;
        }
    }
}
