/*
 * Tests the manual item and the recipe list its book shows. Using the manual opens the book only
 * on the client, and its keys turn pages. The server sends recipes through C04_ManualRecipes into
 * the client-side ManualRecipes store. They are sent when a player joins and again when the
 * datapack sync event fires. ManualRecipes is static and outlives each session, so the tests set
 * or clear it themselves before checking it.
 */
package com.calvelor.routerreborn.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.client.manual.ManualRecipes;
import com.calvelor.routerreborn.client.manual.ManualScreen;
import com.calvelor.routerreborn.network.C04_ManualRecipes;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.main.GameSession;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.BlastingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.junit.jupiter.api.Test;

class ItemManualTest {

    /**
     * Registers the recipe with the running server's recipe manager under the routerreborn
     * namespace and the given path.
     */
    private static void add(GameSession game, String name, Recipe<?> recipe) {
        ResourceKey<Recipe<?>> key = ResourceKey.create(RecipeManager.RECIPE_REGISTRY,
                Identifier.fromNamespaceAndPath("routerreborn", name));
        game.server().getRecipeManager().addRecipe(new RecipeHolder<>(key, recipe));
    }

    /**
     * With no items this returns an empty Optional, which a shaped recipe treats as a blank cell.
     */
    private static Optional<Ingredient> cell(ItemLike... items) {
        return items.length == 0 ? Optional.empty() : Optional.of(Ingredient.of(items));
    }

    private static void reload(GameSession game) {
        // Posts the sync event with a null player, as after a reload, without reloading any
        // datapacks, so recipes added through add stay in place.
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(game.server().getPlayers(), null));
        game.tick();
    }

    @Test
    void usingTheManualOpensTheBookOnTheClientOnly() {
        try (GameSession game = GameSession.start()) {
            game.hold(new ItemStack(ModBlocks.ITEM_MANUAL.get()));
            assertEquals(InteractionResult.SUCCESS, game.useItem());
            assertInstanceOf(ManualScreen.class, game.client().screen);
            game.client().extractGui(100, 100, 0);
            game.tick();
            assertSame(game.player().inventoryMenu, game.player().containerMenu);
            assertTrue(game.player().getMainHandItem().is(ModBlocks.ITEM_MANUAL.get()));
        }
    }

    /** The player clicks the open book at (x, y) after a frame is drawn; true when something was there. */
    private static boolean click(GameSession game, int x, int y) {
        game.client().extractGui(0, 0, 0);
        return game.client().screen.mouseClicked(new MouseButtonEvent(x, y, 0, 0), false);
    }

    @Test
    void theKeysTurnTheBooksPagesAndGoBack() {
        try (GameSession game = GameSession.start()) {
            game.hold(new ItemStack(ModBlocks.ITEM_MANUAL.get()));
            game.useItem();
            ManualScreen book = assertInstanceOf(ManualScreen.class, game.client().screen);
            // The book is 288 by 180 and centred, so all the click positions are offsets from this
            // corner.
            int left = (book.width - 288) / 2;
            int top = (book.height - 180) / 2;
            assertTrue(click(game, left + 160, top + 43));
            assertTrue(click(game, left + 28, top + 43));
            int previousPage = left + 25;
            int buttons = top + 165;
            // On the first page, nothing is at the previous-page spot.
            assertFalse(click(game, previousPage, buttons));

            // The right arrow turns a page, which makes the previous-page spot clickable and
            // empties the spot at (28, 43). Backspace then brings that spot back.
            book.keyPressed(new KeyEvent(InputConstants.KEY_RIGHT, 0));
            assertTrue(click(game, previousPage, buttons));
            assertFalse(click(game, left + 28, top + 43));
            book.keyPressed(new KeyEvent(InputConstants.KEY_BACKSPACE, 0));
            assertTrue(click(game, left + 28, top + 43));
        }
    }

    @Test
    void aJoiningPlayerGetsTheServersRecipesForTheBook() {
        // A stale recipe is stored before the session starts. After the join and one tick, stone
        // has no recipes, so the list sent on join replaces the stored one.
        ManualRecipes.set(List.of(new C04_ManualRecipes.Recipe(C04_ManualRecipes.SMELTING, 1, 1,
                new ItemStack(Items.STONE), List.of(List.of(Items.COBBLESTONE)))));
        try (GameSession game = GameSession.start()) {
            game.tick();
            assertEquals(List.of(), ManualRecipes.of(Items.STONE));
            // Every registered mod item has at least one recipe in the book except the three
            // dusts.
            Set<Item> dusts = Set.of(ModBlocks.IRON_DUST.get(), ModBlocks.GOLD_DUST.get(), ModBlocks.COPPER_DUST.get());
            for (DeferredHolder<Item, ? extends Item> item : ModBlocks.ITEMS.getEntries()) {
                assertEquals(dusts.contains(item.get()), ManualRecipes.of(item.get()).isEmpty(), item.getId().toString());
            }
            C04_ManualRecipes.Recipe ingot = ManualRecipes.of(Items.IRON_INGOT).get(0);
            assertEquals(C04_ManualRecipes.SMELTING, ingot.kind());
            assertEquals(List.of(List.of(ModBlocks.IRON_DUST.get())), ingot.slots());
        }
    }

    @Test
    void aReloadReadsTheRecipesAgainAndSendsThemToTheBook() {
        try (GameSession game = GameSession.start()) {
            add(game, "router_smelting", new SmeltingRecipe(Ingredient.of(Items.STONE), new ItemStack(ModBlocks.ITEM_ROUTER.get()), 0, 200));
            ManualRecipes.set(List.of());
            game.reload();
            game.tick();
            assertEquals(List.of(C04_ManualRecipes.SHAPED),
                    ManualRecipes.of(ModBlocks.ITEM_ROUTER.get()).stream().map(C04_ManualRecipes.Recipe::kind).toList());
        }
    }

    @Test
    void aReloadSendsEveryCraftingAndFurnaceRecipeThatTouchesThisModsItems() {
        try (GameSession game = GameSession.start()) {
            Item router = ModBlocks.ITEM_ROUTER.get();
            Item coil = ModBlocks.ITEM_COPPERCOIL.get();
            add(game, "router_smelting", new SmeltingRecipe(Ingredient.of(Items.STONE), new ItemStack(router), 0, 200));
            // A 2 by 2 shaped grid with a two-item cell and a blank cell. Each cell reaches the
            // book as a list of items, and the blank one as an empty list.
            add(game, "router", new ShapedRecipe(2, 2, List.of(cell(coil, Items.DIAMOND), cell(), cell(Items.STONE),
                    cell(coil)), new ItemStack(router, 2)));
            add(game, "battery", new ShapelessRecipe(new ItemStack(ModBlocks.ITEM_BATTERY.get()), List.of(
                    Ingredient.of(coil), Ingredient.of(coil), Ingredient.of(Items.REDSTONE), Ingredient.of(Items.REDSTONE),
                    Ingredient.of(Items.STICK))));
            add(game, "plate_blasting", new BlastingRecipe(Ingredient.of(ModBlocks.ITEM_DIAMOND_PLATE.get()),
                    new ItemStack(Items.DIAMOND), 0, 100));
            add(game, "other_mods_stone", new ShapelessRecipe(new ItemStack(Items.STONE), List.of(Ingredient.of(Items.COBBLESTONE))));
            reload(game);

            List<C04_ManualRecipes.Recipe> routers = ManualRecipes.of(router);
            // Recipes for one output come back shaped first, then smelting.
            assertEquals(List.of(C04_ManualRecipes.SHAPED, C04_ManualRecipes.SMELTING),
                    routers.stream().map(C04_ManualRecipes.Recipe::kind).toList());
            C04_ManualRecipes.Recipe shaped = routers.get(0);
            assertEquals(2, shaped.width());
            assertEquals(2, shaped.height());
            assertEquals(2, shaped.result().getCount());
            assertEquals(List.of(List.of(coil, Items.DIAMOND), List.of(), List.of(Items.STONE), List.of(coil)), shaped.slots());

            C04_ManualRecipes.Recipe battery = ManualRecipes.of(ModBlocks.ITEM_BATTERY.get()).get(0);
            assertEquals(C04_ManualRecipes.SHAPELESS, battery.kind());
            // The five shapeless ingredients are reported as 3 wide by 2 tall.
            assertEquals(3, battery.width());
            assertEquals(2, battery.height());
            // The blasting recipe is listed under its vanilla output because its input is a mod
            // item. The cobblestone-to-stone recipe touches no mod item and is left out, and so
            // are torches.
            C04_ManualRecipes.Recipe plate = ManualRecipes.of(Items.DIAMOND).get(0);
            assertEquals(C04_ManualRecipes.BLASTING, plate.kind());
            assertEquals(List.of(List.of(ModBlocks.ITEM_DIAMOND_PLATE.get())), plate.slots());
            assertEquals(List.of(), ManualRecipes.of(Items.STONE));
            assertEquals(List.of(), ManualRecipes.of(Items.TORCH));

            // Replaces the battery recipe with a one-ingredient version. Posting the event for a
            // single joining player still shows width 3, and only the null-player form used by
            // reload shows the new width 1.
            add(game, "battery", new ShapelessRecipe(new ItemStack(ModBlocks.ITEM_BATTERY.get()),
                    List.of(Ingredient.of(coil))));
            NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(game.server().getPlayers(), game.player()));
            game.tick();
            assertEquals(3, ManualRecipes.of(ModBlocks.ITEM_BATTERY.get()).get(0).width());
            reload(game);
            assertEquals(1, ManualRecipes.of(ModBlocks.ITEM_BATTERY.get()).get(0).width());
        }
    }
}
