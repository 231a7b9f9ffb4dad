/*
 * Tests the crafting-stick item. Using it opens a crafting grid on the server that the client
 * shows as an ordinary CraftingMenu and CraftingScreen. The grid crafts vanilla recipes and the
 * mod's own, stays open after the player moves far away, and hands leftover grid items back when
 * closed. Slots are addressed by menu index: the result at 0, the grid row by row from 1 to 9, and
 * main inventory slots through inv.
 */
package com.calvelor.routerreborn.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvelor.routerreborn.ItemCounts;
import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.gui.item.container.WorkBenchContainerItem;

import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.main.GameSession;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class ItemCraftOnStickTest {

    private static final int RESULT = 0;
    private static final int GRID_TOP_MIDDLE = 2;
    private static final int GRID_CENTRE = 5;
    /** Menu slot of main inventory slot {@code i} (9..35). */
    private static int inv(int i) {
        // Main inventory slots 9 to 35 come right after the result and the nine grid slots, so
        // inventory slot 9 is menu slot 10.
        return i + 1;
    }

    @Test
    void usingTheStickOpensAGridThatCraftsAnywhereAndGivesItsItemsBack() {
        try (GameSession game = GameSession.start()) {
            Inventory inv = game.player().getInventory();
            inv.setItem(9, new ItemStack(Items.COAL, 2));
            inv.setItem(10, new ItemStack(Items.STICK, 2));
            game.hold(new ItemStack(ModBlocks.ITEM_CRAFTONSTICK.get()));
            game.useItem();
            game.tick();
            WorkBenchContainerItem server = assertInstanceOf(WorkBenchContainerItem.class, game.player().containerMenu);
            CraftingMenu client = assertInstanceOf(CraftingMenu.class, game.clientPlayer().containerMenu);
            assertEquals(server.containerId, client.containerId);
            assertSame(client, assertInstanceOf(CraftingScreen.class, game.client().screen).getMenu());

            game.clickSlot(inv(9), 0, ContainerInput.PICKUP);
            game.clickSlot(GRID_TOP_MIDDLE, 0, ContainerInput.PICKUP);
            game.clickSlot(inv(10), 0, ContainerInput.PICKUP);
            game.clickSlot(GRID_CENTRE, 0, ContainerInput.PICKUP);
            game.tick();
            assertTrue(ItemStack.matches(new ItemStack(Items.TORCH, 4), server.getSlot(RESULT).getItem()));
            assertTrue(ItemStack.matches(new ItemStack(Items.TORCH, 4), client.getSlot(RESULT).getItem()));

            // Moving 200 blocks away and ticking leaves the same menu open, so the grid does not
            // depend on a nearby block.
            game.moveTo(200.5, 64, 200.5, 0, 0);
            game.tick();
            assertSame(server, game.player().containerMenu);
            // Taking the result uses one of each ingredient, which leaves 1 coal in the top
            // middle.
            game.clickSlot(RESULT, 0, ContainerInput.PICKUP);
            game.clickSlot(inv(20), 0, ContainerInput.PICKUP);
            assertEquals(4, inv.getItem(20).getCount());
            assertEquals(1, server.getSlot(GRID_TOP_MIDDLE).getItem().getCount());

            // Closing the menu returns the remaining coal and stick to the inventory, one of each.
            game.closeMenu();
            game.tick();
            assertSame(game.player().inventoryMenu, game.player().containerMenu);
            assertEquals(1, ItemCounts.count(inv, Items.COAL));
            assertEquals(1, ItemCounts.count(inv, Items.STICK));
        }
    }

    @Test
    void theGridCraftsTheModsIngredientsFromTheirRecipes() {
        try (GameSession game = GameSession.start()) {
            game.player().getInventory().setItem(9, new ItemStack(Items.COPPER_INGOT, 4));
            game.player().getInventory().setItem(10, new ItemStack(Items.STICK));
            game.hold(new ItemStack(ModBlocks.ITEM_CRAFTONSTICK.get()));
            game.useItem();
            game.tick();
            game.clickSlot(inv(9), 0, ContainerInput.PICKUP);
            // The held stack of four ingots is dropped one at a time with right-clicks into grid
            // slots 2, 4, 6 and 8, which form a cross around the centre where the stick goes.
            for (int slot : new int[] {GRID_TOP_MIDDLE, 4, 6, 8}) game.clickSlot(slot, 1, ContainerInput.PICKUP);
            game.clickSlot(inv(10), 0, ContainerInput.PICKUP);
            game.clickSlot(GRID_CENTRE, 0, ContainerInput.PICKUP);
            game.tick();
            assertTrue(ItemStack.matches(new ItemStack(ModBlocks.ITEM_COPPERCOIL.get(), 2),
                    game.player().containerMenu.getSlot(RESULT).getItem()));
        }
    }
}
