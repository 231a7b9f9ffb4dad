/*
 * Drives the crafting-grid terminal through a real GameSession. network builds a controller, two
 * conduits and up to three filled barrels. open uses the controller empty-handed and returns the
 * client screen. click and clickCell turn panel-relative coordinates into a press, a release and
 * one tick. Each test then checks the server menu, the client menu and the barrels' itemCount
 * after the same action. The helpers share the CONTROLLER position, so network must run before
 * open, and every test starts and closes its own session with try-with-resources.
 */
package com.calvelor.routerreborn.gui.craftgrid.beta;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvelor.routerreborn.ItemCounts;
import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.network.NetworkHandler;
import com.calvelor.routerreborn.network.S03_InsertGridItemToSlot;
import com.calvelor.routerreborn.tileentity.TileEntityBarrel;

import java.util.List;

import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.main.GameSession;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.RecipeBookMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;

import org.junit.jupiter.api.Test;

class ContainerGridBaseTest {

    /**
     * Every placement and the terminal's use are relative to this position, so moving it moves the
     * whole network.
     */
    private static final BlockPos CONTROLLER = new BlockPos(10, 64, 10);

    /** A controller with a barrel two router conduits east, one barrel west and one north; the barrels hold the stacks given. */
    private static TileEntityBarrel[] network(GameSession game, ItemStack... contents) {
        // Yaw 180 faces north, so the player stands three blocks south of the controller and looks
        // at it.
        game.moveTo(10.5, 64, 13.5, 180, 0);
        game.placeBlock(CONTROLLER, new ItemStack(ModBlocks.ITEM_CONTROLLER.get()));
        game.placeBlock(CONTROLLER.east(), new ItemStack(ModBlocks.ITEM_ROUTERCONDUIT.get()));
        game.placeBlock(CONTROLLER.offset(2, 0, 0), new ItemStack(ModBlocks.ITEM_ROUTERCONDUIT.get()));
        // Barrel positions in fill order: the east end of the conduit line, then west, then north.
        // Passing more than three stacks makes at.get throw.
        List<BlockPos> at = List.of(CONTROLLER.offset(3, 0, 0), CONTROLLER.west(), CONTROLLER.north());
        TileEntityBarrel[] barrels = new TileEntityBarrel[contents.length];
        for (int i = 0; i < contents.length; i++) {
            game.placeBlock(at.get(i), new ItemStack(ModBlocks.ITEM_BARREL_T1.get()));
            barrels[i] = (TileEntityBarrel) game.level().getBlockEntity(at.get(i));
            // Fills slot 1 in chunks of at most 64. For 100 cobblestone it inserts 64, shrinks to
            // 36, inserts 36, then shrinks below zero, which isEmpty treats as empty. An empty
            // stack skips the loop and leaves that barrel empty.
            for (ItemStack rest = contents[i].copy(); !rest.isEmpty(); rest.shrink(64))
                barrels[i].insertItem(1, rest.copyWithCount(Math.min(64, rest.getCount())), false);
        }
        // Ten ticks run after all placement and filling, before any test opens the terminal.
        game.tick(10);
        return barrels;
    }

    private static ScreenGridBase open(GameSession game) {
        // The hand is emptied first, so the use acts on the controller block and not with whatever
        // an earlier step left held.
        game.hold(ItemStack.EMPTY);
        game.useItemOn(CONTROLLER, Direction.SOUTH);
        game.tick();
        return assertInstanceOf(ScreenGridBase.class, game.client().screen);
    }

    /** The screen position of the panel origin, found through the screen's own slot hit test. */
    private static int[] origin(ScreenGridBase screen) {
        // Menu slot 10 is the first hotbar slot. The scan finds the first pixel, row by row, where
        // the screen's own hit test reports that slot. That pixel sits one pixel above and to the
        // left of the slot's x and y, hence the +1. A first hit at (100, 140) for a slot at (8,
        // 84) gives origin (93, 57).
        Slot hotbar = screen.getMenu().slots.get(10);
        for (int y = 0; y < 1000; y++)
            for (int x = 0; x < 1000; x++)
                if (screen.getHoveredSlot(x, y) == hotbar) return new int[] {x + 1 - hotbar.x, y + 1 - hotbar.y};
        throw new AssertionError("slot not on screen");
    }

    /**
     * Coordinates are relative to the panel origin, which is recomputed on every call. Press and
     * release go to the same point, and the tick lets the server handle the click before the
     * caller asserts.
     */
    private static void click(GameSession game, ScreenGridBase screen, int x, int y, int button, int modifiers) {
        int[] o = origin(screen);
        screen.mouseClicked(new MouseButtonEvent(o[0] + x, o[1] + y, button, modifiers), false);
        screen.mouseReleased(new MouseButtonEvent(o[0] + x, o[1] + y, button, modifiers));
        game.tick();
    }

    private static void clickCell(GameSession game, ScreenGridBase screen, int cell, int button) {
        // Eight pixels in from the cell's position hits the middle of a 16-pixel cell. Button 0 is
        // left and 1 is right.
        GridSlot slot = screen.getMenu().gridSlots.get(cell);
        click(game, screen, slot.x + 8, slot.y + 8, button, 0);
    }

    private static RecipeHolder<?> recipe(GameSession game, String name) {
        // Matches on the id's path only, so any namespace qualifies. The first match wins, and no
        // match throws.
        return game.server().getRecipeManager().getRecipes().stream().filter(r -> r.id().location().getPath().equals(name))
                .findFirst().orElseThrow();
    }

    @Test
    void playerTakesAndStoresItemsThroughTheTerminal() {
        try (GameSession game = GameSession.start()) {
            TileEntityBarrel[] b = network(game, new ItemStack(Items.COBBLESTONE, 100), new ItemStack(Items.SAND, 10),
                    ItemStack.EMPTY);
            ScreenGridBase screen = open(game);
            ContainerGridBase server = assertInstanceOf(ContainerGridBase.class, game.player().containerMenu);
            ContainerGridBase client = screen.getMenu();
            assertSame(client, game.clientPlayer().containerMenu);
            assertSame(game.level().getBlockEntity(CONTROLLER), server.controller);
            assertSame(game.clientLevel().getBlockEntity(CONTROLLER), client.controller);
            // The client lists three entries while cell 2 shows an empty stack, so the empty
            // barrel still has an entry.
            assertEquals(3, client.gridItems.size());
            assertEquals(100, client.gridSlots.get(0).getStack().getCount());
            assertTrue(client.gridSlots.get(1).getStack().is(Items.SAND));
            assertTrue(client.gridSlots.get(2).getStack().isEmpty());

            // A left click on the cobblestone cell picks up one full stack: 100 - 64 leaves 36 in
            // the barrel, and the carried count matches on both sides.
            clickCell(game, screen, 0, 0);
            assertEquals(64, server.getCarried().getCount());
            assertEquals(64, client.getCarried().getCount());
            assertEquals(36, b[0].itemCount);

            // A right click on the sand cell while carrying cobblestone stores one item into the
            // cobblestone barrel (36 to 37). Neither the clicked sand cell nor the empty barrel
            // receives it.
            clickCell(game, screen, 1, 1);
            assertEquals(63, server.getCarried().getCount());
            assertEquals(37, b[0].itemCount);
            assertEquals(0, b[2].itemCount);
            // Left-clicking the matching cell again tops the carried stack back up to 64.
            clickCell(game, screen, 0, 0);
            assertEquals(64, server.getCarried().getCount());
            assertEquals(36, b[0].itemCount);
            // A left click on the sand cell stores all the carried cobblestone in its own barrel,
            // 36 + 64 = 100, while sand stays at 10.
            clickCell(game, screen, 1, 0);
            assertTrue(server.getCarried().isEmpty());
            assertTrue(client.getCarried().isEmpty());
            assertEquals(100, b[0].itemCount);
            assertEquals(10, b[1].itemCount);

            game.player().getInventory().setItem(9, new ItemStack(Items.SAND, 20));
            game.player().getInventory().setItem(10, new ItemStack(Items.FLINT, 5));
            game.syncClient();
            // Menu slot n is inventory index n - 10 here, so slots 19 and 20 are inventory 9 and
            // 10. The syncClient call lets the client see the stacks set directly on the server.
            game.clickSlot(19, 0, ContainerInput.QUICK_MOVE);
            game.clickSlot(20, 0, ContainerInput.QUICK_MOVE);
            game.tick();
            // Sand joins the sand barrel (10 + 20 = 30). Flint, which no barrel holds, fills the
            // empty barrel, and neither item stays in the inventory.
            assertEquals(30, b[1].itemCount);
            assertEquals(5, b[2].itemCount);
            assertTrue(b[2].slot.is(Items.FLINT));
            assertEquals(0, ItemCounts.count(game.player().getInventory(), Items.SAND) + ItemCounts.count(game.player().getInventory(), Items.FLINT));
            assertEquals(30, client.gridSlots.get(1).getStack().getCount());
        }
    }

    @Test
    void searchKeepsTheEntriesWhoseTooltipMatches() {
        try (GameSession game = GameSession.start()) {
            network(game, new ItemStack(Items.COBBLESTONE, 100), new ItemStack(Items.SAND, 10), new ItemStack(Items.STONE, 50));
            ScreenGridBase screen = open(game);
            ContainerGridBase client = screen.getMenu();
            // Entries come sorted by count, highest first, so stone (50) sits between cobblestone
            // and sand.
            assertEquals(List.of(100, 50, 10), client.gridItemsView.stream().map(g -> g.getStack().getCount()).toList());
            // Upper-case input still matches Cobblestone and Stone, so matching ignores case. Sand
            // drops out, and the remaining entries keep their sorted order in the cells.
            for (char c : "STO".toCharArray()) screen.charTyped(new CharacterEvent(c));
            assertEquals(2, client.gridItemsView.size());
            assertTrue(client.gridSlots.get(0).getStack().is(Items.COBBLESTONE));
            assertTrue(client.gridSlots.get(1).getStack().is(Items.STONE));
            assertTrue(client.gridSlots.get(2).getStack().isEmpty());
        }
    }

    @Test
    void takingACraftRefillsTheGridFromStorage() {
        try (GameSession game = GameSession.start()) {
            TileEntityBarrel[] b = network(game, new ItemStack(Items.STONE, 10));
            open(game);
            ContainerGridBase server = (ContainerGridBase) game.player().containerMenu;
            game.player().getInventory().setItem(9, new ItemStack(Items.STONE, 4));
            game.syncClient();
            game.clickSlot(19, 0, ContainerInput.PICKUP);
            // Picking up the stack and right-clicking grid slots 1, 2, 4 and 5 drops one stone in
            // each. These form the top-left 2x2 of the grid that slots 1 to 9 make row by row.
            for (int slot : new int[] {1, 2, 4, 5}) game.clickSlot(slot, 1, ContainerInput.PICKUP);
            game.tick();
            // Slot 0 is the result slot: four stone in a square yield four stone bricks.
            assertEquals(4, server.getSlot(0).getItem().getCount());
            assertTrue(server.getSlot(0).getItem().is(Items.STONE_BRICKS));
            assertTrue(game.clientPlayer().containerMenu.getSlot(0).getItem().is(Items.STONE_BRICKS));

            // Taking the result uses one stone per cell, and each cell is refilled from the
            // barrel. That leaves 10 - 4 = 6 stored, every cell back at 1 and the result shown
            // again.
            game.clickSlot(0, 0, ContainerInput.PICKUP);
            game.tick();
            assertTrue(server.getCarried().is(Items.STONE_BRICKS));
            assertEquals(6, b[0].itemCount);
            for (int slot : new int[] {1, 2, 4, 5}) assertEquals(1, server.getSlot(slot).getItem().getCount());
            assertTrue(server.getSlot(0).getItem().is(Items.STONE_BRICKS));
        }
    }

    @Test
    void recipeBookPlacesIngredientsFromInventoryThenStorage() {
        try (GameSession game = GameSession.start()) {
            TileEntityBarrel[] b = network(game, new ItemStack(Items.COAL, 10), new ItemStack(Items.STICK, 100));
            open(game);
            ContainerGridBase server = (ContainerGridBase) game.player().containerMenu;
            Inventory inv = game.player().getInventory();
            inv.setItem(9, new ItemStack(Items.COAL, 3));

            // With true as the first argument, the torch recipe is filled as far as supply allows.
            // All 3 + 10 = 13 coal go into slot 1, inventory first and then the barrel. Thirteen
            // sticks go into slot 4, leaving 100 - 13 = 87.
            server.handlePlacement(true, false, recipe(game, "torch"), game.level(), inv);
            assertEquals(13, server.getSlot(1).getItem().getCount());
            assertTrue(server.getSlot(1).getItem().is(Items.COAL));
            assertEquals(13, server.getSlot(4).getItem().getCount());
            assertEquals(0, ItemCounts.count(inv, Items.COAL));
            assertEquals(0, b[0].itemCount);
            assertEquals(87, b[1].itemCount);
            assertTrue(server.getSlot(0).getItem().is(Items.TORCH));

            // With false, one of each is placed and the earlier grid contents go back to storage.
            // Coal reads 13 - 1 = 12 in the barrel and sticks 87 + 13 - 1 = 99. The coal total of
            // 12 + 1 = 13 shows that the three taken from the inventory now sit in storage.
            server.handlePlacement(false, false, recipe(game, "torch"), game.level(), inv);
            assertEquals(12, b[0].itemCount);
            assertEquals(1, server.getSlot(1).getItem().getCount());
            assertEquals(99, b[1].itemCount);

            // The network holds no sand, so sandstone cannot be filled. The grid is still cleared
            // and the last coal returns (12 + 1 = 13).
            assertEquals(RecipeBookMenu.PostPlaceAction.PLACE_GHOST_RECIPE,
                    server.handlePlacement(false, false, recipe(game, "sandstone"), game.level(), inv));
            assertTrue(server.getSlot(1).getItem().isEmpty());
            assertEquals(13, b[0].itemCount);
        }
    }

    @Test
    void serverSendsChangedEntriesAndTheWholeListWhenBarrelsComeOrGo() {
        try (GameSession game = GameSession.start()) {
            TileEntityBarrel[] b = network(game, new ItemStack(Items.COBBLESTONE, 10), new ItemStack(Items.SAND, 5));
            ContainerGridBase client = open(game).getMenu();
            assertEquals(2, client.gridItems.size());

            // Adding 20 sand makes 25, which outranks the 10 cobblestone and moves sand into cell
            // 0 within two ticks.
            b[1].insertItem(1, new ItemStack(Items.SAND, 20), false);
            game.tick(2);
            assertEquals(25, client.gridSlots.get(0).getStack().getCount());
            assertTrue(client.gridSlots.get(0).getStack().is(Items.SAND));

            // A new empty barrel adds an entry on the client.
            game.placeBlock(CONTROLLER.north(), new ItemStack(ModBlocks.ITEM_BARREL_T1.get()));
            game.tick(2);
            assertEquals(3, client.gridItems.size());

            // Removing the east barrel drops the cobblestone entry entirely.
            game.level().removeBlock(CONTROLLER.offset(3, 0, 0), false);
            game.tick(2);
            assertEquals(2, client.gridItems.size());
            assertTrue(client.gridItems.stream().noneMatch(g -> g.getStack().is(Items.COBBLESTONE)));
        }
    }

    @Test
    void shiftClickOnACellFillsInventorySlotsAndTheServerChecksTheSlot() {
        try (GameSession game = GameSession.start()) {
            TileEntityBarrel[] b = network(game, new ItemStack(Items.COBBLESTONE, 100));
            ScreenGridBase screen = open(game);
            ContainerGridBase server = (ContainerGridBase) game.player().containerMenu;
            Inventory inv = game.player().getInventory();
            inv.setItem(0, new ItemStack(Items.COBBLESTONE, 60));
            game.syncClient();

            GridSlot cell = screen.getMenu().gridSlots.get(0);
            // Modifier bit 1 is shift. The shift-click takes one 64 stack: 4 items top slot 0 up
            // to 64 and 60 go into slot 1. That leaves 100 - 64 = 36 stored and nothing carried.
            click(game, screen, cell.x + 8, cell.y + 8, 0, 1);
            assertEquals(36, b[0].itemCount);
            assertEquals(64, inv.getItem(0).getCount());
            assertEquals(60, inv.getItem(1).getCount());
            assertTrue(server.getCarried().isEmpty());

            GridItem entry = screen.getMenu().gridItems.get(0);
            // These packets aim an entry at menu slot 0, the result slot, and at 46, one past
            // inventory slot 35 under the +10 mapping. The server refuses both: the barrel stays
            // at 36 and slot 0 stays empty.
            NetworkHandler.sendToServer(new S03_InsertGridItemToSlot(new ItemStack(Items.COBBLESTONE, 5), entry, 0));
            NetworkHandler.sendToServer(new S03_InsertGridItemToSlot(new ItemStack(Items.COBBLESTONE, 5), entry, 46));
            game.tick();
            assertEquals(36, b[0].itemCount);
            assertTrue(server.getSlot(0).getItem().isEmpty());
        }
    }

    @Test
    void aClickBesideTheScrollbarKeepsTheCarriedStack() {
        try (GameSession game = GameSession.start()) {
            network(game, new ItemStack(Items.COBBLESTONE, 100));
            ScreenGridBase screen = open(game);
            clickCell(game, screen, 0, 0);
            // Panel point (181, 150) lies beside the scrollbar. The click must neither drop nor
            // store the 64 cobblestone carried from cell 0.
            click(game, screen, 181, 150, 0, 0);
            assertEquals(64, game.player().containerMenu.getCarried().getCount());
        }
    }

    @Test
    void staleClickIsUndoneByTheServer() {
        try (GameSession game = GameSession.start()) {
            TileEntityBarrel[] b = network(game, new ItemStack(Items.COBBLESTONE, 64));
            ScreenGridBase screen = open(game);
            ContainerGridBase client = screen.getMenu();
            // The barrel is emptied on the server only, so the client still shows 64 cobblestone
            // when it clicks.
            b[0].extractItem(0, 64, false);

            clickCell(game, screen, 0, 0);
            game.tick();
            // The server finds nothing to take. After a tick, the client's carried stack and its
            // cached entry are corrected to empty.
            assertTrue(game.player().containerMenu.getCarried().isEmpty());
            assertTrue(client.getCarried().isEmpty());
            assertTrue(client.gridItems.get(0).getStack().isEmpty());
        }
    }

    @Test
    void clearButtonAndClosingPutTheCraftingGridBackIntoStorage() {
        try (GameSession game = GameSession.start()) {
            TileEntityBarrel[] b = network(game, new ItemStack(Items.STONE, 10), new ItemStack(Items.SAND, 1));
            ScreenGridBase screen = open(game);
            ContainerGridBase server = (ContainerGridBase) game.player().containerMenu;
            Inventory inv = game.player().getInventory();
            inv.setItem(9, new ItemStack(Items.STONE, 3));
            inv.setItem(10, new ItemStack(Items.FLINT, 2));
            game.syncClient();
            // Three stone go into grid slot 1 and two flint into slot 5.
            game.clickSlot(19, 0, ContainerInput.PICKUP);
            game.clickSlot(1, 0, ContainerInput.PICKUP);
            game.clickSlot(20, 0, ContainerInput.PICKUP);
            game.clickSlot(5, 0, ContainerInput.PICKUP);
            game.tick();
            assertEquals(3, server.getSlot(1).getItem().getCount());

            // Panel point (88, 50) is the clear button. Stone returns to its barrel (10 + 3 = 13),
            // and flint, which neither barrel holds, comes back to the inventory.
            click(game, screen, 88, 50, 0, 0);
            assertTrue(server.getSlot(1).getItem().isEmpty());
            assertTrue(server.getSlot(5).getItem().isEmpty());
            assertEquals(13, b[0].itemCount);
            assertEquals(2, ItemCounts.count(inv, Items.FLINT));

            inv.setItem(9, new ItemStack(Items.SAND, 4));
            game.syncClient();
            game.clickSlot(19, 0, ContainerInput.PICKUP);
            // Four sand go into grid slot 9. Closing the menu sends them to the sand barrel (1 + 4
            // = 5), not to the inventory.
            game.clickSlot(9, 0, ContainerInput.PICKUP);
            game.closeMenu();
            game.tick();
            assertEquals(5, b[1].itemCount);
            assertEquals(0, ItemCounts.count(inv, Items.SAND));
        }
    }
}
