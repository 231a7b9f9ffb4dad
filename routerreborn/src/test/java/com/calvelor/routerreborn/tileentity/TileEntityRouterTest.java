/*
 * Exercises the router block entity in a live game session, mostly through what the player does.
 * The player fills its buffer through the menu, clicks screen buttons at panel offsets, flips
 * levers and shift-uses upgrade items. Small helpers place a block and return its typed block
 * entity, open the router screen by using the block empty-handed, and click at coordinates
 * measured from the panel's top-left. The tests cover output and extract transfers, round-robin
 * spreading, side and slot targeting, redstone gating, the blocked state, the buffer as an item
 * capability, rescans when blocks are placed or broken, and the machine-filter tab. Every test
 * places the router at (0, 64, 0) and neighbours around it.
 */
package com.calvelor.routerreborn.tileentity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvelor.routerreborn.ItemCounts;
import com.calvelor.routerreborn.MenuSlots;
import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.blocks.BlockRouter;
import com.calvelor.routerreborn.gui.block.modules.ModuleMachineFilter;
import com.calvelor.routerreborn.gui.block.modules.ModuleRedstone;
import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.gui.framework.ModularMenu;
import com.calvelor.routerreborn.gui.framework.client.ModularScreen;

import java.util.List;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.main.GameSession;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.junit.jupiter.api.Test;

class TileEntityRouterTest {

    /**
     * assertInstanceOf fails the test if the block entity at pos is missing or of another type,
     * and otherwise returns it already cast.
     */
    private static <T> T place(GameSession game, BlockPos pos, Item item, Class<T> type) {
        game.placeBlock(pos, new ItemStack(item));
        return assertInstanceOf(type, game.level().getBlockEntity(pos));
    }

    private static int barrelCount(GameSession game, BlockPos pos) {
        return ((TileEntityBarrel) game.level().getBlockEntity(pos)).getItemCount();
    }

    /**
     * The player stands three blocks south of the router position with yaw 180, so the router at
     * (0, 64, 0) is in front of them.
     */
    private static GameSession start() {
        GameSession game = GameSession.start();
        game.moveTo(0.5, 64, 3.5, 180, 0);
        return game;
    }

    /**
     * The hand is emptied first so that using the block opens its screen instead of placing the
     * held item. One tick lets the screen appear before it is checked.
     */
    private static ModularScreen openGui(GameSession game, BlockPos pos) {
        game.hold(ItemStack.EMPTY);
        game.useItemOn(pos, Direction.NORTH);
        game.tick();
        return assertInstanceOf(ModularScreen.class, game.client().screen);
    }

    /** The player clicks the open screen at (x, y) of its panel with the button (0 left, 1 right). */
    private static void press(GameSession game, int x, int y, int button) {
        ModularScreen screen = (ModularScreen) game.client().screen;
        game.client().extractGui(0, 0, 0);
        // Adding getGuiLeft() and getGuiTop() turns panel-relative x and y into screen
        // coordinates, so callers can use offsets fixed to the panel layout.
        screen.mouseClicked(new MouseButtonEvent(screen.getGuiLeft() + x, screen.getGuiTop() + y, button, 0), false);
        // The tick lets the click's effect reach the router before the caller checks anything.
        game.tick();
    }

    // ---- the router moves items

    @Test
    void playerFillsTheBufferAndTheRouterOutputsIntoTheChest() {
        try (GameSession game = start()) {
            BlockPos pos = new BlockPos(0, 64, 0);
            TileEntityRouter router = place(game, pos, ModBlocks.ITEM_ROUTER.get(), TileEntityRouter.class);
            TileSpecialChest chest = place(game, pos.east(), ModBlocks.ITEM_SPECIALCHEST.get(), TileSpecialChest.class);

            // Index 9 is the first main-inventory slot after the hotbar.
            game.player().getInventory().setItem(9, new ItemStack(Items.COAL, 8));
            ModularMenu menu = openGui(game, pos).getMenu();
            assertEquals("inoutside", menu.getActiveModule().getId());
            // The first click picks up the coal stack from the player's inventory, and the second
            // drops it into the router's buffer slot 0, as the next check confirms.
            game.clickSlot(MenuSlots.slotOf(menu, true, 9), 0, ContainerInput.PICKUP);
            game.clickSlot(MenuSlots.slotOf(menu, false, 0), 0, ContainerInput.PICKUP);
            game.closeMenu();
            assertEquals(8, router.getStackInSlot(0).getCount());

            // Sixty ticks give the router time to push all 8 coal into the chest to its east.
            game.tick(60);
            assertEquals(8, ItemCounts.count(chest, Items.COAL));
            assertTrue(router.getStackInSlot(0).isEmpty());
        }
    }

    @Test
    void outputGoesRoundRobinOneItemPerTransfer() {
        try (GameSession game = start()) {
            BlockPos pos = new BlockPos(0, 64, 0);
            TileSpecialChest east = place(game, pos.east(), ModBlocks.ITEM_SPECIALCHEST.get(), TileSpecialChest.class);
            TileSpecialChest west = place(game, pos.west(), ModBlocks.ITEM_SPECIALCHEST.get(), TileSpecialChest.class);
            TileEntityRouter router = place(game, pos, ModBlocks.ITEM_ROUTER.get(), TileEntityRouter.class);
            // The buffer is filled directly, skipping the menu, so that only the transfer
            // behaviour is under test.
            router.setInOutSlotStack(new ItemStack(Items.COBBLESTONE, 4));

            int moved = 0;
            // The loop stops at the first tick where anything has arrived. The count at that
            // moment must be 1, which shows a single transfer moves one item.
            for (int i = 0; i < 20 && moved == 0; i++) {
                game.tick();
                moved = ItemCounts.count(east, Items.COBBLESTONE) + ItemCounts.count(west, Items.COBBLESTONE);
            }
            assertEquals(1, moved);
            // After 40 more ticks the 4 cobblestone have been split 2 and 2, so the router
            // alternates between the east and west chests.
            game.tick(40);
            assertEquals(2, ItemCounts.count(east, Items.COBBLESTONE));
            assertEquals(2, ItemCounts.count(west, Items.COBBLESTONE));
        }
    }

    @Test
    void extractPullsOnlyTheBufferedItemFromTheTargets() {
        try (GameSession game = start()) {
            BlockPos pos = new BlockPos(0, 64, 0);
            TileSpecialChest chest = place(game, pos.east(), ModBlocks.ITEM_SPECIALCHEST.get(), TileSpecialChest.class);
            chest.setItem(0, new ItemStack(Items.COAL, 3));
            chest.setItem(1, new ItemStack(Items.STONE, 3));
            TileEntityRouter router = place(game, pos, ModBlocks.ITEM_ROUTER.get(), TileEntityRouter.class);
            openGui(game, pos);
            // The click at (19, 36) switches the router to extracting, as the results below show.
            press(game, 19, 36, 0);

            game.tick(60);
            // All 3 coal were pulled into the buffer while the 3 stone stayed in the chest. Once
            // the buffer holds coal, only matching items are taken.
            assertTrue(router.getStackInSlot(0).is(Items.COAL));
            assertEquals(3, router.getStackInSlot(0).getCount());
            assertEquals(0, ItemCounts.count(chest, Items.COAL));
            assertEquals(3, ItemCounts.count(chest, Items.STONE));
        }
    }

    @Test
    void sideModeUsesTheChosenFaceAndSlotModeTheChosenSlot() {
        try (GameSession game = start()) {
            BlockPos pos = new BlockPos(0, 64, 0);
            TileFurnace furnace = place(game, pos.east(), ModBlocks.ITEM_FURNACE.get(), TileFurnace.class);
            furnace.setSideMode(Direction.UP, 0);
            TileEntityRouter router = place(game, pos, ModBlocks.ITEM_ROUTER.get(), TileEntityRouter.class);
            router.setInOutSlotStack(new ItemStack(Items.COBBLESTONE, 4));
            openGui(game, pos);

            // With the first face choice nothing reaches furnace slot 0. After the second choice
            // at (137, 68), all 4 cobblestone arrive there.
            press(game, 137, 36, 0);
            game.tick(30);
            assertTrue(furnace.getItem(0).isEmpty());
            press(game, 137, 68, 0);
            game.tick(30);
            assertEquals(4, furnace.getItem(0).getCount());
        }
        // A second session repeats the check for slot mode, using a barrel as the target.
        try (GameSession game = start()) {
            BlockPos pos = new BlockPos(0, 64, 0);
            TileEntityBarrel barrel = place(game, pos.east(), ModBlocks.ITEM_BARREL_T1.get(), TileEntityBarrel.class);
            TileEntityRouter router = place(game, pos, ModBlocks.ITEM_ROUTER.get(), TileEntityRouter.class);
            router.setInOutSlotStack(new ItemStack(Items.COBBLESTONE, 4));
            openGui(game, pos);

            // Choosing the slot at (103, 52) delivers nothing to the barrel, while the one at (85,
            // 36) delivers all 4.
            press(game, 103, 52, 0);
            game.tick(30);
            assertEquals(0, barrel.getItemCount());
            press(game, 85, 36, 0);
            game.tick(30);
            assertEquals(4, barrel.getItemCount());

            // This switches to extract mode and picks another slot, and all 4 cobblestone come
            // back out of the barrel into the buffer.
            press(game, 19, 36, 0);
            press(game, 85, 68, 0);
            game.tick(20);
            assertEquals(4, router.getStackInSlot(0).getCount());
            assertEquals(0, barrel.getItemCount());
        }
    }

    /** The player picks a mode in the router's redstone tab. */
    private static void selectRedstoneMode(GameSession game, BlockPos router, String name) {
        for (GuiModule m : openGui(game, router).getMenu().getModules()) {
            if (m instanceof ModuleRedstone tab) {
                // The mode is looked up by display name and its id written into the tab's synced
                // value. orElseThrow makes an unknown name fail the test.
                tab.mode.set(tab.getModes().stream().filter(r -> r.displayName().equals(name)).findFirst().orElseThrow().id());
            }
        }
        // One tick lets the new mode reach the server before the menu closes.
        game.tick();
        game.closeMenu();
    }

    private static void flipLever(GameSession game, BlockPos lever) {
        game.hold(ItemStack.EMPTY);
        game.useItemOn(lever, Direction.UP);
    }

    @Test
    void redstoneModesGateTheTransfers() {
        try (GameSession game = start()) {
            BlockPos pos = new BlockPos(0, 64, 0);
            BlockPos lever = pos.west();
            TileSpecialChest chest = place(game, pos.east(), ModBlocks.ITEM_SPECIALCHEST.get(), TileSpecialChest.class);
            TileEntityRouter router = place(game, pos, ModBlocks.ITEM_ROUTER.get(), TileEntityRouter.class);
            router.setInOutSlotStack(new ItemStack(Items.COBBLESTONE, 64));
            // The lever is placed on the east face of a stone block, so it sits at the lever
            // position directly west of the router and starts switched off.
            game.placeBlock(lever.west(), new ItemStack(Items.STONE));
            game.hold(new ItemStack(Items.LEVER));
            game.useItemOn(lever.west(), Direction.EAST);

            // With the lever off, Active High blocks all transfers, while Active Low lets them
            // run.
            selectRedstoneMode(game, pos, "Active High");
            game.tick(30);
            assertEquals(0, ItemCounts.count(chest, Items.COBBLESTONE));
            selectRedstoneMode(game, pos, "Active Low");
            game.tick(30);
            int moved = ItemCounts.count(chest, Items.COBBLESTONE);
            assertTrue(moved > 0);

            // Turning the lever on stops Active Low, so the chest count holds. Switching to Active
            // High with the lever still on resumes transfers.
            flipLever(game, lever);
            game.tick(30);
            assertEquals(moved, ItemCounts.count(chest, Items.COBBLESTONE));
            selectRedstoneMode(game, pos, "Active High");
            game.tick(30);
            assertTrue(ItemCounts.count(chest, Items.COBBLESTONE) > moved);

            selectRedstoneMode(game, pos, "On Pulse");
            // This flip turns the lever off, so each loop pass below starts from an unpowered
            // router.
            flipLever(game, lever);
            game.tick(10);
            moved = ItemCounts.count(chest, Items.COBBLESTONE);
            // Each pass switches the lever on and then off, and must add exactly one item, so On
            // Pulse makes one transfer per pulse.
            for (int pulse = 1; pulse <= 2; pulse++) {
                flipLever(game, lever);
                game.tick(30);
                assertEquals(moved + pulse, ItemCounts.count(chest, Items.COBBLESTONE));
                flipLever(game, lever);
                game.tick(10);
            }
        }
    }

    @Test
    void aFullTargetShowsTheRouterBlockedUntilRoomFrees() {
        try (GameSession game = start()) {
            BlockPos pos = new BlockPos(0, 64, 0);
            TileSpecialChest chest = place(game, pos.east(), ModBlocks.ITEM_SPECIALCHEST.get(), TileSpecialChest.class);
            // Every chest slot holds a full stack of stone, so the router has nowhere to put its
            // cobblestone.
            for (int i = 0; i < TileSpecialChest.CHEST_SIZE; i++) chest.setItem(i, new ItemStack(Items.STONE, 64));
            TileEntityRouter router = place(game, pos, ModBlocks.ITEM_ROUTER.get(), TileEntityRouter.class);
            router.setInOutSlotStack(new ItemStack(Items.COBBLESTONE, 2));

            game.tick(40);
            // The BLOCKED property must be set in both the server and the client block state, so
            // the client copy of the state is in sync.
            assertTrue(game.level().getBlockState(pos).getValue(BlockRouter.BLOCKED));
            assertTrue(game.clientLevel().getBlockState(pos).getValue(BlockRouter.BLOCKED));

            // Emptying slot 5 frees room for the 2 cobblestone. After they are delivered, BLOCKED
            // clears on both sides.
            chest.removeItemNoUpdate(5);
            game.tick(80);
            assertEquals(2, ItemCounts.count(chest, Items.COBBLESTONE));
            assertFalse(game.level().getBlockState(pos).getValue(BlockRouter.BLOCKED));
            assertFalse(game.clientLevel().getBlockState(pos).getValue(BlockRouter.BLOCKED));
        }
    }

    @Test
    void theBufferIsAnItemHandlerForOtherBlocks() {
        try (GameSession game = start()) {
            BlockPos pos = new BlockPos(0, 64, 0);
            TileEntityRouter router = place(game, pos, ModBlocks.ITEM_ROUTER.get(), TileEntityRouter.class);
            ResourceHandler<ItemResource> handler = game.level().getCapability(Capabilities.Item.BLOCK, pos, null, null, Direction.UP);
            assertNotNull(handler);
            ItemResource coal = ItemResource.of(new ItemStack(Items.COAL));
            try (Transaction tx = Transaction.openRoot()) {
                // The first insert puts 10 coal into the empty buffer.
                assertEquals(10, handler.insert(0, coal, 10, tx));
                tx.commit();
            }
            try (Transaction tx = Transaction.openRoot()) {
                // Of 60 more coal only 54 fit, because the slot stops at 64 (64 - 10 = 54). Stone
                // is refused since the slot already holds coal.
                assertEquals(54, handler.insert(0, coal, 60, tx));
                assertEquals(0, handler.insert(0, ItemResource.of(new ItemStack(Items.STONE)), 10, tx));
                tx.commit();
            }
            try (Transaction tx = Transaction.openRoot()) {
                // Extracting 20 of the 64 leaves 44, and both the capability and the router itself
                // report that count.
                assertEquals(20, handler.extract(0, coal, 20, tx));
                tx.commit();
            }
            assertEquals(44, handler.getAmountAsLong(0));
            assertEquals(44, router.getStackInSlot(0).getCount());
        }
    }

    @Test
    void anEmptyBufferTakesOneStackAndHandsBackTheRest() {
        try (GameSession game = start()) {
            BlockPos pos = new BlockPos(0, 64, 0);
            TileEntityRouter router = place(game, pos, ModBlocks.ITEM_ROUTER.get(), TileEntityRouter.class);
            // A simulated insert of 80 returns 16 (80 - 64) as the remainder and leaves the buffer
            // empty.
            assertEquals(16, router.insertItem(0, new ItemStack(Items.COBBLESTONE, 80), true).getCount());
            assertTrue(router.getStackInSlot(0).isEmpty());

            ResourceHandler<ItemResource> handler = game.level().getCapability(Capabilities.Item.BLOCK, pos, null, null, Direction.UP);
            ItemResource cobble = ItemResource.of(new ItemStack(Items.COBBLESTONE));
            try (Transaction tx = Transaction.openRoot()) {
                // A real insert of 80 takes one full stack of 64, so a further 64 finds no room
                // and 0 is taken.
                assertEquals(64, handler.insert(0, cobble, 80, tx));
                assertEquals(0, handler.insert(0, cobble, 64, tx));
                tx.commit();
            }
            assertEquals(64, router.getStackInSlot(0).getCount());
        }
    }

    // ---- rescans on block place and break nearby

    @Test
    void placingAnInventoryNearTheNetworkRescans() {
        try (GameSession game = start()) {
            BlockPos pos = new BlockPos(0, 64, 0);
            TileEntityRouter router = place(game, pos, ModBlocks.ITEM_ROUTER.get(), TileEntityRouter.class);
            // The router holds cobblestone with no neighbour at first, so nothing can move for
            // these 20 ticks.
            router.setInOutSlotStack(new ItemStack(Items.COBBLESTONE, 4));
            game.tick(20);

            // The new chest gets items within ten ticks, so placing it next to the router made the
            // router rescan.
            TileSpecialChest near = place(game, pos.east(), ModBlocks.ITEM_SPECIALCHEST.get(), TileSpecialChest.class);
            game.tick(10);
            assertTrue(ItemCounts.count(near, Items.COBBLESTONE) > 0);
            // The far chest touches only the near chest, and receiving items shows that the rescan
            // reached it through the near chest.
            TileSpecialChest far = place(game, pos.east().east(), ModBlocks.ITEM_SPECIALCHEST.get(), TileSpecialChest.class);
            game.tick(20);
            assertTrue(ItemCounts.count(far, Items.COBBLESTONE) > 0);
        }
    }

    @Test
    void breakingALinkRescans() {
        try (GameSession game = start()) {
            BlockPos pos = new BlockPos(0, 64, 0);
            // Router, two conduits and chest form a line running east, with link as the last
            // conduit before the chest.
            BlockPos link = pos.east().east();
            place(game, pos.east(), ModBlocks.ITEM_ROUTERCONDUIT.get(), TileRouterConduit.class);
            place(game, link, ModBlocks.ITEM_ROUTERCONDUIT.get(), TileRouterConduit.class);
            TileSpecialChest chest = place(game, link.east(), ModBlocks.ITEM_SPECIALCHEST.get(), TileSpecialChest.class);
            TileEntityRouter router = place(game, pos, ModBlocks.ITEM_ROUTER.get(), TileEntityRouter.class);
            router.setInOutSlotStack(new ItemStack(Items.COBBLESTONE, 8));
            game.tick(20);
            int before = ItemCounts.count(chest, Items.COBBLESTONE);
            assertTrue(before > 0);

            // Creative mode makes breakBlock remove the conduit at once.
            game.setCreative(true);
            assertTrue(game.breakBlock(link, Direction.UP));
            game.tick(40);
            // The chest's count stays as it was, so the router stopped sending once the link was
            // gone.
            assertEquals(before, ItemCounts.count(chest, Items.COBBLESTONE));
        }
    }

    // ---- the machine-filter tab

    @Test
    void playerInstallsTheMachineFilterAndPicksTheTargetInItsTab() {
        try (GameSession game = start()) {
            BlockPos pos = new BlockPos(0, 64, 0);
            place(game, pos.west(), ModBlocks.ITEM_BARREL_T1.get(), TileEntityBarrel.class);
            TileSpecialChest chest = place(game, pos.east(), ModBlocks.ITEM_SPECIALCHEST.get(), TileSpecialChest.class);
            TileEntityRouter router = place(game, pos, ModBlocks.ITEM_ROUTER.get(), TileEntityRouter.class);
            router.setInOutSlotStack(new ItemStack(Items.COBBLESTONE, 4));

            // Shift-using the machine filter on the router installs it and uses up one of the two
            // items. The second use is refused with a message and keeps the item.
            game.setShiftKeyDown(true);
            game.hold(new ItemStack(ModBlocks.ITEM_MACHINEFILTER.get(), 2));
            game.useItemOn(pos, Direction.NORTH);
            game.useItemOn(pos, Direction.NORTH);
            game.setShiftKeyDown(false);
            assertEquals(1, game.player().getMainHandItem().getCount());
            assertEquals(List.of("Machine Filter installed.", "Machine Filter is already installed."),
                    game.player().getSystemMessages().stream().map(c -> c.getString()).toList());
            // The 4 cobblestone are still in the buffer after 20 ticks, so the router moves
            // nothing with the filter installed and no target picked yet.
            game.tick(20);
            assertEquals(4, router.getStackInSlot(0).getCount());

            ModularScreen screen = openGui(game, pos);
            // The click at (33, 10) opens the machine-filter tab. Its available value lists the
            // neighbouring machines' names joined by ':'.
            press(game, 23 + 10, 10, 0);
            ModuleMachineFilter tab = assertInstanceOf(ModuleMachineFilter.class, screen.getMenu().getActiveModule());
            assertEquals("block.routerreborn.barrel_t1:block.routerreborn.specialchest", tab.available.get());

            // This click picks an entry, after which all 4 cobblestone go to the chest and none to
            // the barrel.
            press(game, 15, 27 + 9 + 4, 0);
            game.tick(40);
            assertEquals(4, ItemCounts.count(chest, Items.COBBLESTONE));
            assertEquals(0, barrelCount(game, pos.west()));

            // After the click at (170, 23) the barrel receives 2 of the next 4, so the items are
            // shared again.
            press(game, 170, 23, 0);
            router.setInOutSlotStack(new ItemStack(Items.COBBLESTONE, 4));
            game.tick(40);
            assertEquals(2, barrelCount(game, pos.west()));
        }
    }

    @Test
    void machineFilterBlacklistsAndVisitNearStopsAtFilteredMachines() {
        try (GameSession game = start()) {
            BlockPos pos = new BlockPos(0, 64, 0);
            TileSpecialChest west = place(game, pos.west(), ModBlocks.ITEM_SPECIALCHEST.get(), TileSpecialChest.class);
            place(game, pos.east(), ModBlocks.ITEM_BARREL_T1.get(), TileEntityBarrel.class);
            TileSpecialChest behindBarrel = place(game, pos.east().east(), ModBlocks.ITEM_SPECIALCHEST.get(), TileSpecialChest.class);
            place(game, pos.north(), ModBlocks.ITEM_ROUTERCONDUIT.get(), TileRouterConduit.class);
            TileSpecialChest behindCable = place(game, pos.north().north(), ModBlocks.ITEM_SPECIALCHEST.get(), TileSpecialChest.class);
            TileEntityRouter router = place(game, pos, ModBlocks.ITEM_ROUTER.get(), TileEntityRouter.class);
            // Here the filter is installed directly, without going through the player's item.
            router.onUpgradeUsed(ModBlocks.ITEM_MACHINEFILTER.get(), null);
            game.tick();

            // The unfiltered list holds all four inventories. Two of them are reached only through
            // the barrel or through the conduit.
            List<BlockPos> unfiltered = router.getUnfilteredList().stream().map(t -> t.pos).toList();
            assertEquals(4, unfiltered.size());
            assertTrue(unfiltered.containsAll(List.of(west.getBlockPos(), pos.east(), behindBarrel.getBlockPos(), behindCable.getBlockPos())));

            ModuleMachineFilter tab = null;
            for (GuiModule m : openGui(game, pos).getMenu().getModules()) {
                if (m instanceof ModuleMachineFilter f) tab = f;
            }
            assertNotNull(tab);
            // The available value lists machines in the order found, so here the chest comes
            // before the barrel.
            assertEquals("block.routerreborn.specialchest:block.routerreborn.barrel_t1", tab.available.get());
            tab.blackList.set(true);
            // Each selected entry ends in ':'. With the blacklist on, this name is excluded from
            // the targets.
            tab.selected.set("block.routerreborn.barrel_t1:");
            router.setInOutSlotStack(new ItemStack(Items.COBBLESTONE, 6));
            // The 6 cobblestone split 2 each among the three chests. The blacklisted barrel gets
            // none, but the chest behind it is still reached.
            game.tick(40);
            assertEquals(0, barrelCount(game, pos.east()));
            assertEquals(2, ItemCounts.count(west, Items.COBBLESTONE));
            assertEquals(2, ItemCounts.count(behindBarrel, Items.COBBLESTONE));
            assertEquals(2, ItemCounts.count(behindCable, Items.COBBLESTONE));

            // With visitNear on, the search stops at the filtered barrel, so the chest behind it
            // keeps its 2 and the 4 new items go to the other two chests.
            tab.visitNear.set(true);
            router.setInOutSlotStack(new ItemStack(Items.COBBLESTONE, 4));
            game.tick(40);
            assertEquals(0, barrelCount(game, pos.east()));
            assertEquals(2, ItemCounts.count(behindBarrel, Items.COBBLESTONE));
            assertEquals(4, ItemCounts.count(west, Items.COBBLESTONE));
            assertEquals(4, ItemCounts.count(behindCable, Items.COBBLESTONE));

            // The client-side router shows the blacklist and visitNear flags and the filter list
            // synced. The list entry carries no trailing ':'.
            TileEntityRouter client = assertInstanceOf(TileEntityRouter.class, game.clientLevel().getBlockEntity(pos));
            assertTrue(client.MACHINE_FILTER.BlackList);
            assertTrue(client.MACHINE_FILTER.VisitNear);
            assertEquals(List.of("block.routerreborn.barrel_t1"), client.MACHINE_FILTER.filterList);
        }
    }
}
