/*
 * Drives a full game session to check item conduits end to end. Each test builds a row of two
 * conduits between two chests by placing blocks as the player would. It then changes connectors
 * through the wrench, the GUI or the tile's setters, and ticks the world until items move or stop.
 * The tile setters take a connector's side as a direction ordinal, and the tests read per-side
 * block state values to see a connector's kind and whether a cable is lit. Each test opens its own
 * session in try-with-resources, so the session is closed when the test ends.
 */
package com.calvelor.routerreborn.tileentity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvelor.routerreborn.ItemCounts;
import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.blocks.BlockConduit;
import com.calvelor.routerreborn.blocks.property.ConnectionInfo;
import com.calvelor.routerreborn.gui.block.modules.ModuleInputOutput;
import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.gui.framework.ModularMenu;

import java.util.List;

import net.minecraft.client.main.GameSession;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class TileItemConduitTest {

    /**
     * The four positions run east along x at the same y and z, so chest A touches conduit A's west
     * face and chest B touches conduit B's east face; these two faces are the connectors the tests
     * change.
     */
    private static final BlockPos CHEST_A = new BlockPos(10, 64, 10);
    private static final BlockPos CONDUIT_A = new BlockPos(11, 64, 10);
    private static final BlockPos CONDUIT_B = new BlockPos(12, 64, 10);
    private static final BlockPos CHEST_B = new BlockPos(13, 64, 10);
    /**
     * Side indexes for the tile setters, which take a direction as its ordinal int rather than as
     * a Direction.
     */
    private static final int WEST = Direction.WEST.ordinal();
    private static final int EAST = Direction.EAST.ordinal();

    /** Chest A, two item conduits, chest B in a row, the player standing south of them. */
    private static void layLine(GameSession game) {
        // Yaw 180 faces north, so the player at z 15.5 looks at the row at z 10 from about five
        // blocks south.
        game.moveTo(12.5, 64, 15.5, 180, 0);
        game.placeBlock(CHEST_A, new ItemStack(ModBlocks.ITEM_SPECIALCHEST.get()));
        game.placeBlock(CONDUIT_A, new ItemStack(ModBlocks.ITEM_ITEMCONDUIT.get()));
        game.placeBlock(CONDUIT_B, new ItemStack(ModBlocks.ITEM_ITEMCONDUIT.get()));
        game.placeBlock(CHEST_B, new ItemStack(ModBlocks.ITEM_SPECIALCHEST.get()));
        // Ticks twice so that whatever placement scheduled has run before any test reads the block
        // state or changes a connector.
        game.tick(2);
    }

    /** As {@link #layLine}, with chest B's connector already set to output (through the tile, as the GUI does). */
    private static void layOutputLine(GameSession game) {
        layLine(game);
        conduit(game, CONDUIT_B).setValue(0, TileConduit.CONNECTOR_OUTPUT, EAST);
    }

    private static TileSpecialChest chest(GameSession game, BlockPos pos) {
        // assertInstanceOf checks the block entity's type and returns it cast, so a wrong or
        // missing block fails the test here instead of with a cast error later.
        return assertInstanceOf(TileSpecialChest.class, game.level().getBlockEntity(pos));
    }

    private static TileItemConduit conduit(GameSession game, BlockPos pos) {
        return assertInstanceOf(TileItemConduit.class, game.level().getBlockEntity(pos));
    }

    private static List<ItemEntity> drops(GameSession game, BlockPos pos) {
        // The box is the block's cube grown by one in every direction, so it catches items dropped
        // on or right beside the conduit.
        return game.level().getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1));
    }

    @Test
    void wrenchedConnectorBecomesOutputAndItemsFlowThrough() {
        try (GameSession game = GameSession.start()) {
            layLine(game);
            // Before any change, both chest-facing connectors show value 2; the GUI test shows
            // that a connector in this state reports extract.
            assertEquals(2, game.level().getBlockState(CONDUIT_A).getValue(BlockConduit.WEST));
            assertEquals(2, game.level().getBlockState(CONDUIT_B).getValue(BlockConduit.EAST));
            chest(game, CHEST_A).setItem(0, new ItemStack(Items.COBBLESTONE, 10));

            // The wrench on conduit B's east face switches that connector; 3 is the same value the
            // GUI test reads after choosing output.
            game.hold(new ItemStack(ModBlocks.ITEM_WRENCH.get()));
            game.useItemOn(CONDUIT_B, Direction.EAST);
            assertEquals(3, game.level().getBlockState(CONDUIT_B).getValue(BlockConduit.EAST));

            // With A extracting and B now output, all ten cobblestone reach chest B within 40
            // ticks.
            game.tick(40);
            assertEquals(0, ItemCounts.count(chest(game, CHEST_A), Items.COBBLESTONE));
            assertEquals(10, ItemCounts.count(chest(game, CHEST_B), Items.COBBLESTONE));
        }
    }

    @Test
    void onlyCablesLinkingTheEndsOfAnActiveNetworkLightUp() {
        try (GameSession game = GameSession.start()) {
            // The stub sits north of conduit B, joined to the network but with no connector to any
            // inventory.
            BlockPos stub = new BlockPos(12, 64, 9);
            layLine(game);
            game.placeBlock(stub, new ItemStack(ModBlocks.ITEM_ITEMCONDUIT.get()));
            // Both connectors are still extract, so the network has no output and no cable lights.
            game.tick(40);
            assertFalse(game.level().getBlockState(CONDUIT_A).getValue(BlockConduit.LIT));

            conduit(game, CONDUIT_B).setValue(0, TileConduit.CONNECTOR_OUTPUT, EAST);
            game.tick(40);
            assertTrue(game.level().getBlockState(CONDUIT_A).getValue(BlockConduit.LIT));
            assertTrue(game.level().getBlockState(CONDUIT_B).getValue(BlockConduit.LIT));
            // Lighting follows only the path between the extract end and the output end: the stub
            // branch stays dark, B's north link to it shows CABLE_DARK, and B's west link toward A
            // carries value 1.
            assertFalse(game.level().getBlockState(stub).getValue(BlockConduit.LIT));
            assertEquals(ConnectionInfo.CABLE_DARK, game.level().getBlockState(CONDUIT_B).getValue(BlockConduit.NORTH));
            assertEquals(1, game.level().getBlockState(CONDUIT_B).getValue(BlockConduit.WEST));
        }
    }

    @Test
    void connectorGuiShowsItsTabsAndItsChoiceSetsTheConnector() {
        try (GameSession game = GameSession.start()) {
            layLine(game);
            // With an empty hand, the same use on the face opens the connector GUI instead of
            // switching it; one tick lets the menu reach the client player.
            game.hold(ItemStack.EMPTY);
            game.useItemOn(CONDUIT_B, Direction.EAST);
            game.tick();

            ModularMenu menu = assertInstanceOf(ModularMenu.class, game.clientPlayer().containerMenu);
            // The menu keeps the clicked face and lists its three tabs in this order, with the
            // in/out tab active on opening.
            assertEquals(Direction.EAST, menu.getSide());
            assertEquals(List.of("inout", "itemfilter", "redstone"), menu.getModules().stream().map(GuiModule::getId).toList());
            ModuleInputOutput inout = assertInstanceOf(ModuleInputOutput.class, menu.getActiveModule());
            assertTrue(inout.isExtract());

            // Setting connectorType is what a choice in the GUI does; after a tick the block state
            // on that face shows 3, as after the wrench.
            inout.connectorType.set(TileConduit.CONNECTOR_OUTPUT);
            game.tick();
            assertEquals(3, game.level().getBlockState(CONDUIT_B).getValue(BlockConduit.EAST));
        }
    }

    @Test
    void extractionGoesRoundRobinOverTheNetworksOutputs() {
        try (GameSession game = GameSession.start()) {
            // Conduit C branches south from conduit A to a barrel, so the network has a second
            // output beside chest B.
            BlockPos conduitC = new BlockPos(11, 64, 11);
            BlockPos barrel = new BlockPos(11, 64, 12);
            layOutputLine(game);
            game.placeBlock(conduitC, new ItemStack(ModBlocks.ITEM_ITEMCONDUIT.get()));
            game.placeBlock(barrel, new ItemStack(ModBlocks.ITEM_BARREL_T1.get()));
            game.tick(2);
            conduit(game, conduitC).setValue(0, TileConduit.CONNECTOR_OUTPUT, Direction.SOUTH.ordinal());
            // Eight items over two outputs: the two counts below check that each output got four.
            chest(game, CHEST_A).setItem(0, new ItemStack(Items.COBBLESTONE, 8));

            game.tick(60);
            assertEquals(0, ItemCounts.count(chest(game, CHEST_A), Items.COBBLESTONE));
            assertEquals(4, ItemCounts.count(chest(game, CHEST_B), Items.COBBLESTONE));
            TileEntityBarrel c = assertInstanceOf(TileEntityBarrel.class, game.level().getBlockEntity(barrel));
            assertEquals(4, c.getItemCount());
            assertTrue(c.getItemType().is(Items.COBBLESTONE));
        }
    }

    @Test
    void filtersDecideWhatMovesAndKeepInStockCapsTheTarget() {
        try (GameSession game = GameSession.start()) {
            layOutputLine(game);
            TileItemConduit extract = conduit(game, CONDUIT_A);
            TileSpecialChest a = chest(game, CHEST_A);
            TileSpecialChest b = chest(game, CHEST_B);
            a.setItem(0, new ItemStack(Items.COBBLESTONE, 6));
            a.setItem(1, new ItemStack(Items.STONE, 6));

            // Filter slot 0 on conduit A's extract side holds cobblestone; with the filter's other
            // values left as they are, only stone leaves chest A.
            extract.setItem(0, new ItemStack(Items.COBBLESTONE), WEST);
            game.tick(40);
            assertEquals(6, ItemCounts.count(b, Items.STONE));
            assertEquals(0, ItemCounts.count(b, Items.COBBLESTONE));

            // After a stone refill, value 4 is set to 1 on that side, and now cobblestone moves
            // while stone stays: this value flips which items the filter lets through.
            a.setItem(1, new ItemStack(Items.STONE, 6));
            extract.setValue(4, 1, WEST);
            game.tick(40);
            assertEquals(6, ItemCounts.count(b, Items.COBBLESTONE));
            assertEquals(6, ItemCounts.count(a, Items.STONE));

            // The output side gets a filter of three cobblestone with values 4 and 5 set to 1.
            // Chest B then stops at three and chest A keeps the other three, so the filter's count
            // caps what the target holds.
            TileItemConduit output = conduit(game, CONDUIT_B);
            // Chest B's slots 0 and 1 are emptied so that the cap is measured from an empty
            // target.
            b.setItem(0, ItemStack.EMPTY);
            b.setItem(1, ItemStack.EMPTY);
            a.setItem(0, new ItemStack(Items.COBBLESTONE, 6));
            output.setItem(0, new ItemStack(Items.COBBLESTONE, 3), EAST);
            output.setValue(4, 1, EAST);
            output.setValue(5, 1, EAST);
            game.tick(40);
            assertEquals(3, ItemCounts.count(b, Items.COBBLESTONE));
            assertEquals(3, ItemCounts.count(a, Items.COBBLESTONE));
        }
    }

    @Test
    void redstoneModeGatesEachSide() {
        try (GameSession game = GameSession.start()) {
            layOutputLine(game);
            TileSpecialChest b = chest(game, CHEST_B);
            chest(game, CHEST_A).setItem(0, new ItemStack(Items.COBBLESTONE, 4));

            // Extract side set to high with no redstone source placed: extraction stops and
            // nothing arrives.
            conduit(game, CONDUIT_A).setRedstoneMode(TileConduit.REDSTONE_HIGH, Direction.WEST);
            game.tick(40);
            assertEquals(0, ItemCounts.count(b, Items.COBBLESTONE));

            // Extraction is allowed again, but B's output now needs a signal, so still nothing
            // arrives. Each side is gated on its own, and both must allow a transfer.
            conduit(game, CONDUIT_B).setRedstoneMode(TileConduit.REDSTONE_HIGH, Direction.EAST);
            conduit(game, CONDUIT_A).setRedstoneMode(TileConduit.REDSTONE_LOW, Direction.WEST);
            game.tick(40);
            assertEquals(0, ItemCounts.count(b, Items.COBBLESTONE));

            conduit(game, CONDUIT_B).setRedstoneMode(TileConduit.REDSTONE_LOW, Direction.EAST);
            game.tick(40);
            assertEquals(4, ItemCounts.count(b, Items.COBBLESTONE));
        }
    }

    @Test
    void upgradesGoOnExtractConnectorsOnlyAndBandwidthMovesAStack() {
        try (GameSession game = GameSession.start()) {
            layOutputLine(game);
            TileSpecialChest b = chest(game, CHEST_B);
            chest(game, CHEST_A).setItem(0, new ItemStack(Items.COBBLESTONE, 64));
            // Ticks until the first transfer, at most eight ticks; without an upgrade one transfer
            // moves two items.
            for (int i = 0; i < 8 && ItemCounts.count(b, Items.COBBLESTONE) == 0; i++) game.tick();
            assertEquals(2, ItemCounts.count(b, Items.COBBLESTONE));

            // With shift held, the upgrade installs only on an extract connector. B's output side
            // refuses it and the stack stays at 2; A's extract side takes one; a second try on A
            // is refused. Each attempt sends the matching message.
            game.setShiftKeyDown(true);
            game.hold(new ItemStack(ModBlocks.ITEM_BANDWIDTH.get(), 2));
            game.useItemOn(CONDUIT_B, Direction.EAST);
            assertEquals(2, game.player().getMainHandItem().getCount());
            game.useItemOn(CONDUIT_A, Direction.WEST);
            assertEquals(1, game.player().getMainHandItem().getCount());
            game.useItemOn(CONDUIT_A, Direction.WEST);
            assertEquals(1, game.player().getMainHandItem().getCount());
            assertEquals(List.of("Bandwidth Upgrade only valid on connectors set to Extract.",
                    "Bandwidth Upgrade installed.", "Bandwidth Upgrade is already installed."),
                    game.player().getSystemMessages().stream().map(c -> c.getString()).toList());

            // With the upgrade installed, the next transfer brings chest B to the full 64 within
            // eight ticks.
            int before = ItemCounts.count(b, Items.COBBLESTONE);
            for (int i = 0; i < 8 && ItemCounts.count(b, Items.COBBLESTONE) == before; i++) game.tick();
            assertEquals(64, ItemCounts.count(b, Items.COBBLESTONE));

            // Without shift, the wrench switches A's west connector to output (3), and the
            // installed upgrade comes off as an item dropped beside the conduit.
            game.setShiftKeyDown(false);
            game.hold(new ItemStack(ModBlocks.ITEM_WRENCH.get()));
            game.useItemOn(CONDUIT_A, Direction.WEST);
            assertEquals(3, game.level().getBlockState(CONDUIT_A).getValue(BlockConduit.WEST));
            assertTrue(drops(game, CONDUIT_A).stream().anyMatch(e -> e.getItem().is(ModBlocks.ITEM_BANDWIDTH.get())));
        }
    }
}
