/*
 * Exercises the per-face configuration of IO machines on the furnace: each face has a mode (NONE,
 * INPUT, OUTPUT or BOTH), an auto flag and its own item filter. The tests set these through the
 * side-config tab of the screen with simulated mouse clicks and directly through setters. The
 * effect is then checked in three ways: through pipes using the NeoForge item capability, through
 * automatic transfer with neighbouring special chests every eight ticks, and through saving and
 * loading. Loading also covers an older save layout with one mode array, one auto flag and one
 * filter. Every test places the furnace at POS with the player standing south of it.
 */
package com.calvelor.routerreborn.tileentity.abstracttiles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvelor.routerreborn.MenuSlots;
import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.gui.block.modules.ISideConfigTile;
import com.calvelor.routerreborn.gui.block.modules.ModuleSideConfig;
import com.calvelor.routerreborn.gui.framework.ModularMenu;
import com.calvelor.routerreborn.gui.framework.client.ModularScreen;
import com.calvelor.routerreborn.tileentity.TileFurnace;
import com.calvelor.routerreborn.tileentity.TileSpecialChest;

import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.main.GameSession;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.junit.jupiter.api.Test;

class AbstractIOMachineTest {

    /**
     * Furnace position; chests are placed on its neighbours.
     */
    private static final BlockPos POS = new BlockPos(0, 64, 0);

    /**
     * Places the furnace at POS from three blocks south and fails unless the block entity is a
     * TileFurnace.
     */
    private static TileFurnace placeFurnace(GameSession game) {
        game.moveTo(0.5, 64, 3.5, 180, 0);
        game.placeBlock(POS, new ItemStack(ModBlocks.ITEM_FURNACE.get()));
        return assertInstanceOf(TileFurnace.class, game.level().getBlockEntity(POS));
    }

    /**
     * Places a special chest at pos from wherever the player stands, giving the furnace a
     * neighbour to pull from or push into.
     */
    private static TileSpecialChest placeChest(GameSession game, BlockPos pos) {
        game.placeBlock(pos, new ItemStack(ModBlocks.ITEM_SPECIALCHEST.get()));
        return assertInstanceOf(TileSpecialChest.class, game.level().getBlockEntity(pos));
    }

    /** A mouse click (press and release) at panel-local {@code (x, y)} of the open screen. */
    private static void click(ModularScreen screen, int x, int y, int button) {
        click(screen, x, y, button, 0);
    }

    /**
     * Panel-local coordinates are offset by the screen's gui origin; both press and release are
     * sent, as a real click would, with the given button and modifier bits.
     */
    private static void click(ModularScreen screen, int x, int y, int button, int modifiers) {
        MouseButtonEvent event = new MouseButtonEvent(screen.getGuiLeft() + x, screen.getGuiTop() + y, button, modifiers);
        screen.mouseClicked(event, false);
        screen.mouseReleased(event);
    }

    @Test
    void playerSetsAFaceToPullOnlyWhitelistedItemsFromAChest() {
        try (GameSession game = GameSession.start()) {
            TileFurnace furnace = placeFurnace(game);
            // The chest south of the furnace holds 20 cobblestone and 20 sand; the player's single
            // sand serves only as a ghost filter entry.
            TileSpecialChest chest = placeChest(game, POS.south());
            chest.setItem(0, new ItemStack(Items.COBBLESTONE, 20));
            chest.setItem(1, new ItemStack(Items.SAND, 20));
            game.player().getInventory().setItem(9, new ItemStack(Items.SAND, 1));

            game.hold(ItemStack.EMPTY);
            // Using the top face with an empty hand opens the furnace menu; tab 1 is the
            // side-config module.
            game.useItemOn(POS, Direction.UP);
            game.tick();
            ModularMenu menu = assertInstanceOf(ModularMenu.class, game.clientPlayer().containerMenu);
            ModularScreen screen = assertInstanceOf(ModularScreen.class, game.client().screen);
            screen.selectTab(1);
            ModuleSideConfig config = assertInstanceOf(ModuleSideConfig.class, menu.getActiveModule());

            // A left click on the face picture at (35, 51) selects SOUTH as the face to edit.
            click(screen, 35, 51, 0);
            assertEquals(Direction.SOUTH, config.getSelectedDirection());
            // A right click on the same spot turns SOUTH from its default BOTH to NONE, and a
            // shift right click turns it back to BOTH; each is checked after a tick reaches the
            // server.
            click(screen, 35, 51, 1);
            game.tick();
            assertEquals(ISideConfigTile.NONE, furnace.getSideMode(Direction.SOUTH));
            click(screen, 35, 51, 1, InputWithModifiers.MODIFIER_SHIFT);
            game.tick();
            assertEquals(ISideConfigTile.BOTH, furnace.getSideMode(Direction.SOUTH));
            // Mode buttons sit 11 pixels apart from x 65, and + 5 aims at the middle, so this
            // presses the INPUT button.
            click(screen, 65 + 11 * ISideConfigTile.INPUT + 5, 38, 0);
            // This click and the one at (70, 50) switch on auto transfer and the whitelist flag,
            // both asserted after the next tick.
            click(screen, 70, 70, 0);
            // Pick up the sand, right-click the first ghost slot at (124, 33) to copy it into
            // filter slot 0, then put the sand back.
            game.clickSlot(MenuSlots.slotOf(menu, true, 9), 0, ContainerInput.PICKUP);
            click(screen, 124, 33, 1);
            game.clickSlot(MenuSlots.slotOf(menu, true, 9), 0, ContainerInput.PICKUP);
            click(screen, 70, 50, 0);
            game.tick();

            assertEquals(ISideConfigTile.INPUT, furnace.getSideMode(Direction.SOUTH));
            assertTrue(furnace.getSideAuto(Direction.SOUTH));
            assertEquals(Items.SAND, furnace.getSideFilter(Direction.SOUTH).getSlot(0).getItem());
            assertTrue(furnace.getSideFilter(Direction.SOUTH).getWhiteList());
            assertEquals(ISideConfigTile.BOTH, furnace.getSideMode(Direction.NORTH));

            // After eight ticks auto input has pulled 16 sand, leaving 4 of 20 in the chest; the
            // cobblestone in chest slot 0 is skipped because the filter whitelists only sand.
            // Comparing toString checks item and count together.
            game.tick(8);
            assertEquals(new ItemStack(Items.SAND, 16).toString(), furnace.getItem(0).toString());
            assertEquals(20, chest.getItem(0).getCount());
            assertEquals(4, chest.getItem(1).getCount());
        }
    }

    @Test
    void ghostClicksSetAndClearOnlyOnAFaceThatIsNotNone() {
        try (GameSession game = GameSession.start()) {
            TileFurnace furnace = placeFurnace(game);
            game.player().getInventory().setItem(9, new ItemStack(Items.SAND, 1));
            game.hold(ItemStack.EMPTY);
            game.useItemOn(POS, Direction.UP);
            game.tick();
            ModularMenu menu = assertInstanceOf(ModularMenu.class, game.clientPlayer().containerMenu);
            ModularScreen screen = assertInstanceOf(ModularScreen.class, game.client().screen);
            screen.selectTab(1);
            ModuleSideConfig config = assertInstanceOf(ModuleSideConfig.class, menu.getActiveModule());
            // Selects SOUTH, still in its default BOTH mode.
            click(screen, 35, 51, 0);
            game.tick();

            game.clickSlot(MenuSlots.slotOf(menu, true, 9), 0, ContainerInput.PICKUP);
            // Ghost slots are 18 pixels apart: right clicks at x 124, 142 and 160 with sand held
            // target filter slots 0, 1 and 2; each gets a copy of count 1 and the held sand stays
            // at 1.
            click(screen, 124, 33, 1);
            click(screen, 142, 33, 1);
            click(screen, 160, 33, 1);
            game.tick();
            assertEquals(Items.SAND, furnace.getSideFilter(Direction.SOUTH).getSlot(0).getItem());
            assertEquals(1, furnace.getSideFilter(Direction.SOUTH).getSlot(0).getCount());
            assertEquals(Items.SAND, furnace.getSideFilter(Direction.SOUTH).getSlot(2).getItem());
            assertEquals(1, game.player().containerMenu.getCarried().getCount());

            // Button 3 on the middle ghost slot leaves slot 1 empty; the held sand then goes back
            // to the player slot, so the next right click is made with an empty cursor and clears
            // filter slot 0.
            click(screen, 142, 33, 3);
            game.clickSlot(MenuSlots.slotOf(menu, true, 9), 0, ContainerInput.PICKUP);
            click(screen, 124, 33, 1);
            game.tick();
            assertTrue(furnace.getSideFilter(Direction.SOUTH).getSlot(0).isEmpty());
            assertTrue(furnace.getSideFilter(Direction.SOUTH).getSlot(1).isEmpty());
            assertEquals(Items.SAND, furnace.getSideFilter(Direction.SOUTH).getSlot(2).getItem());
            // NORTH's slot 2 stays empty: ghost clicks change only the selected face's filter.
            assertTrue(furnace.getSideFilter(Direction.NORTH).getSlot(2).isEmpty());

            // With SOUTH set to NONE, a clear action for slot 2 (the slot index ORed with
            // GHOST_CLEAR) is sent straight from the module and has no effect, so the sand stays.
            click(screen, 65 + 11 * ISideConfigTile.NONE + 5, 38, 0);
            game.tick();
            assertEquals(ISideConfigTile.NONE, furnace.getSideMode(Direction.SOUTH));
            config.sendAction(ModuleSideConfig.ACTION_GHOST, 2 | ModuleSideConfig.GHOST_CLEAR);
            game.tick();
            assertEquals(Items.SAND, furnace.getSideFilter(Direction.SOUTH).getSlot(2).getItem());
        }
    }

    /**
     * The furnace's NeoForge item handler for one face, as a pipe on that side would see it.
     */
    private static ResourceHandler<ItemResource> face(GameSession game, Direction side) {
        return game.level().getCapability(Capabilities.Item.BLOCK, POS, null, null, side);
    }

    /**
     * Offers the whole stack to one face index in a committed root transaction and returns how
     * many were taken.
     */
    private static int pipeIn(GameSession game, Direction side, int index, ItemStack stack) {
        try (Transaction tx = Transaction.openRoot()) {
            int in = face(game, side).insert(index, ItemResource.of(stack), stack.getCount(), tx);
            tx.commit();
            return in;
        }
    }

    /**
     * Extracts up to 64 of whatever resource sits at the face index, commits, and returns how many
     * came out.
     */
    private static int pipeOut(GameSession game, Direction side, int index) {
        ResourceHandler<ItemResource> handler = face(game, side);
        try (Transaction tx = Transaction.openRoot()) {
            int out = handler.extract(index, handler.getResource(index), 64, tx);
            tx.commit();
            return out;
        }
    }

    @Test
    void eachFaceLetsPipesReachOnlyWhatItsModeAndFilterAllow() {
        try (GameSession game = GameSession.start()) {
            TileFurnace furnace = placeFurnace(game);
            // NORTH gets no slots, EAST only the input slot, WEST only the output slot, and UP,
            // left in its default mode, both; UP's filter holds stone in slot 0 without the
            // whitelist flag.
            furnace.setSideMode(Direction.NORTH, ISideConfigTile.NONE);
            furnace.setSideMode(Direction.EAST, ISideConfigTile.INPUT);
            furnace.setSideMode(Direction.WEST, ISideConfigTile.OUTPUT);
            furnace.getSideFilter(Direction.UP).setSlot(0, new ItemStack(Items.STONE));
            // Furnace slot 1 is the output; 10 stone there gives the output faces something to
            // hand out.
            furnace.setItem(1, new ItemStack(Items.STONE, 10));

            assertEquals(0, face(game, Direction.NORTH).size());
            assertEquals(1, face(game, Direction.EAST).size());
            assertEquals(2, face(game, Direction.UP).size());

            // Face indices are local: index 0 on EAST is furnace slot 0, while index 0 on WEST is
            // furnace slot 1, so cobblestone offered to WEST is refused.
            assertEquals(0, pipeIn(game, Direction.WEST, 0, new ItemStack(Items.COBBLESTONE, 5)));
            assertEquals(5, pipeIn(game, Direction.EAST, 0, new ItemStack(Items.COBBLESTONE, 5)));
            // An input-only face gives nothing out.
            assertEquals(0, pipeOut(game, Direction.EAST, 0));
            // UP exposes the output slot at index 1, but the stone in its filter blocks the
            // extraction; cobblestone is not in the filter and goes in.
            assertEquals(0, pipeOut(game, Direction.UP, 1));
            assertEquals(5, pipeIn(game, Direction.UP, 0, new ItemStack(Items.COBBLESTONE, 5)));
            // WEST drains all 10 stone, and slot 0 ends with 5 + 5 = 10 cobblestone from the EAST
            // and UP inserts.
            assertEquals(10, pipeOut(game, Direction.WEST, 0));
            assertEquals(10, furnace.getItem(0).getCount());
            assertTrue(furnace.getItem(1).isEmpty());
        }
    }

    @Test
    void autoPushesAndPullsUpToSixteenEveryEightTicksOnAutoFacesOnly() {
        try (GameSession game = GameSession.start()) {
            TileFurnace furnace = placeFurnace(game);
            TileSpecialChest east = placeChest(game, POS.east());
            TileSpecialChest west = placeChest(game, POS.west());
            TileSpecialChest north = placeChest(game, POS.north());
            TileSpecialChest south = placeChest(game, POS.south());
            // Four chests surround the furnace: EAST is an auto output, WEST an input without
            // auto, NORTH has auto set but mode NONE, and SOUTH is an auto input holding
            // glowstone, sand and cobblestone in that slot order.
            furnace.setSideMode(Direction.EAST, ISideConfigTile.OUTPUT);
            furnace.setSideAuto(Direction.EAST, true);
            furnace.setSideMode(Direction.WEST, ISideConfigTile.INPUT);
            furnace.setSideMode(Direction.NORTH, ISideConfigTile.NONE);
            furnace.setSideAuto(Direction.NORTH, true);
            furnace.setSideMode(Direction.SOUTH, ISideConfigTile.INPUT);
            furnace.setSideAuto(Direction.SOUTH, true);
            west.setItem(0, new ItemStack(Items.COBBLESTONE, 30));
            north.setItem(0, new ItemStack(Items.COBBLESTONE, 30));
            south.setItem(0, new ItemStack(Items.GLOWSTONE, 30));
            south.setItem(1, new ItemStack(Items.SAND, 30));
            south.setItem(2, new ItemStack(Items.COBBLESTONE, 30));
            furnace.setItem(1, new ItemStack(Items.STONE, 10));

            // One eight-tick cycle: the 10 stone are pushed east, and 16 sand are pulled from the
            // south while the glowstone in the chest's first slot is passed over; WEST and NORTH
            // stay at 30 because one lacks auto and the other is NONE.
            game.tick(8);
            assertEquals(new ItemStack(Items.STONE, 10).toString(), east.getItem(0).toString());
            assertTrue(furnace.getItem(1).isEmpty());
            assertEquals(new ItemStack(Items.SAND, 16).toString(), furnace.getItem(0).toString());
            assertEquals(30, south.getItem(0).getCount());
            assertEquals(14, south.getItem(1).getCount());
            assertEquals(30, west.getItem(0).getCount());
            assertEquals(30, north.getItem(0).getCount());

            // With 60 sand already in the input slot, the next cycle moves only the 4 that fit up
            // to 64, leaving 10 in the chest, and the cobblestone behind it stays at 30.
            furnace.setItem(0, new ItemStack(Items.SAND, 60));
            game.tick(8);
            assertEquals(64, furnace.getItem(0).getCount());
            assertEquals(10, south.getItem(1).getCount());
            assertEquals(30, south.getItem(2).getCount());
        }
    }

    @Test
    void sideConfigSurvivesAReloadAndOldSavesSpreadTheirSingleSettings() {
        try (GameSession game = GameSession.start()) {
            TileFurnace furnace = placeFurnace(game);
            // A mix of changed settings: DOWN off, EAST an auto output with stone in filter slot 4
            // and the whitelist flag on.
            furnace.setSideMode(Direction.DOWN, ISideConfigTile.NONE);
            furnace.setSideMode(Direction.EAST, ISideConfigTile.OUTPUT);
            furnace.setSideAuto(Direction.EAST, true);
            furnace.getSideFilter(Direction.EAST).setSlot(4, new ItemStack(Items.STONE));
            furnace.getSideFilter(Direction.EAST).setWhiteList(true);

            CompoundTag saved = furnace.saveWithoutMetadata(game.level().registryAccess());
            TileFurnace loaded = new TileFurnace(POS, furnace.getBlockState());
            loaded.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, game.level().registryAccess(), saved));
            // Mode and auto flag must match on all six faces after the round trip.
            for (Direction d : Direction.values()) {
                assertEquals(furnace.getSideMode(d), loaded.getSideMode(d), d.toString());
                assertEquals(furnace.getSideAuto(d), loaded.getSideAuto(d), d.toString());
            }
            assertEquals(Items.STONE, loaded.getSideFilter(Direction.EAST).getSlot(4).getItem());
            assertTrue(loaded.getSideFilter(Direction.EAST).getWhiteList());
            // WEST's filter slot 4 is empty, so each face's filter is saved on its own.
            assertTrue(loaded.getSideFilter(Direction.WEST).getSlot(4).isEmpty());

            // Builds a save in the older layout: one mode per face in 3D data value order, a
            // single autoInput flag and a single ioFilter.
            TagValueOutput old = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, game.level().registryAccess());
            old.putIntArray("sideModes", new int[] { 0, 1, 2, 3, 1, 2 });
            old.putBoolean("autoInput", true);
            furnace.getSideFilter(Direction.EAST).save(old.child("ioFilter"));
            TileFurnace migrated = new TileFurnace(POS, furnace.getBlockState());
            migrated.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, game.level().registryAccess(), old.buildResult()));
            // With autoInput on, the migrated auto flag is true only on faces whose old mode is 1
            // or 3 (UP, SOUTH, WEST) and false on modes 0 and 2, while the one old filter is
            // copied to every face.
            boolean[] expectedAuto = { false, true, false, true, true, false };
            for (Direction d : Direction.values()) {
                assertEquals(expectedAuto[d.get3DDataValue()], migrated.getSideAuto(d), d.toString());
                assertEquals(Items.STONE, migrated.getSideFilter(d).getSlot(4).getItem());
            }
        }
    }
}
