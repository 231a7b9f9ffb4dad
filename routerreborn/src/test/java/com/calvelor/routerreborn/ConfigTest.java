/*
 * Runs the mod's server and client config files through a started game session and checks that
 * their values reach the creative tab, the machine range limits, the quarry's destroy-fluid toggle
 * and the terminal's row button. Each test writes TOML into a per-test temporary directory through
 * load and then acts as a player or calls the tiles directly. Config.spec and ClientConfig.SPEC
 * are static, so values loaded in one test would carry into the next; backToDefaults reloads both
 * after every test. load needs the session to be started first, because the spec's config is
 * looked up from it.
 */
package com.calvelor.routerreborn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvelor.routerreborn.gui.block.modules.ModuleRange;
import com.calvelor.routerreborn.gui.craftgrid.beta.ScreenGridBase;
import com.calvelor.routerreborn.gui.craftgrid.beta.TerminalSizeButton;
import com.calvelor.routerreborn.gui.framework.client.ModularScreen;
import com.calvelor.routerreborn.tileentity.TileEntityController;
import com.calvelor.routerreborn.tileentity.TileHarvester;
import com.calvelor.routerreborn.tileentity.TileQuarry;
import com.calvelor.routerreborn.tileentity.TileTreeFarm;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractGuiTile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.main.GameSession;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigTest {

    /**
     * JUnit creates a fresh directory for each test, so files written by one test are never read
     * by another.
     */
    @TempDir
    Path dir;

    /** The admin's file for {@code spec} in the config directory, loaded as the host does at start. */
    private void load(ModConfigSpec spec, String toml) throws IOException {
        // Set first so that getFullPath below resolves inside the temporary directory rather than
        // the usual config location.
        ModConfig.setConfigDirectory(dir);
        // backToDefaults allows this to be null, but here it is used without a check, so load must
        // only be called after GameSession.start has attached the configs.
        ModConfig config = spec.getConfig();
        Files.writeString(config.getFullPath(), toml);
        // Reading the file back in is what changes the spec's values; writing it alone would leave
        // the old values in place.
        config.load();
    }

    @AfterEach
    void backToDefaults() {
        // Clearing the directory stops the next reload from reading this test's files, which are
        // about to be deleted along with the temporary directory.
        ModConfig.setConfigDirectory(null);
        for (ModConfigSpec spec : List.of(Config.spec, ClientConfig.SPEC)) {
            // A spec with no config attached is skipped, since there is nothing to reload.
            if (spec.getConfig() != null) spec.getConfig().load();
        }
    }

    /**
     * Builds the tab's contents on every call, so the item list reflects whichever switches were
     * loaded last instead of an earlier build.
     */
    private static List<Item> tab() {
        CreativeModeTab tab = ModBlocks.TAB.get();
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
        return tab.getDisplayItems().stream().map(ItemStack::getItem).toList();
    }

    /**
     * The player stands 3.5 blocks south of the block's centre with yaw 180, which faces north
     * toward it, so the placement lands on pos; the cast fails the test if the block entity is not
     * of the given type.
     */
    private static <T extends BlockEntity> T place(GameSession game, BlockPos pos, Item item, Class<T> type) {
        game.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 3.5, 180, 0);
        game.placeBlock(pos, new ItemStack(item));
        return assertInstanceOf(type, game.level().getBlockEntity(pos));
    }

    /**
     * With every switch on, the tab lists every registered item in registration order with the
     * router as its icon; turning one switch off hides exactly that item and nothing else.
     */
    @Test
    void tabListsEveryItemInOrderAndEachSwitchHidesItsOwnItemOnly() throws IOException {
        try (GameSession game = GameSession.start()) {
            // The keys are the TOML names under [Blocks]; each maps to the single item its switch
            // should hide.
            Map<String, DeferredHolder<Item, ? extends Item>> switches = Map.of(
                    "EnableStorageUnitInterface", ModBlocks.ITEM_CONTROLLER, "EnableQuarry", ModBlocks.ITEM_QUARRY,
                    "EnableTreeFarm", ModBlocks.ITEM_TREE_FARM, "EnableHarvester", ModBlocks.ITEM_HARVESTER,
                    "EnablePickaxe", ModBlocks.ITEM_PICKAXE);
            List<Item> all = ModBlocks.ITEMS.getEntries().stream().map(h -> (Item) h.get()).toList();
            assertEquals(all, tab());
            assertTrue(ModBlocks.TAB.get().getIconItem().is(ModBlocks.ITEM_ROUTER.get()));
            for (Map.Entry<String, DeferredHolder<Item, ? extends Item>> e : switches.entrySet()) {
                // Each file holds only the current key, and the assertion expects every other item
                // to be shown again, so a switch turned off in an earlier pass must not stay off.
                load(Config.spec, "[Blocks]\n" + e.getKey() + " = false\n");
                List<Item> expected = new ArrayList<>(all);
                expected.remove(e.getValue().get());
                assertEquals(expected, tab(), e.getKey());
            }
            load(Config.spec, "[Blocks]\nEnableQuarry = false\n");
            // Even with its switch off, the quarry item still places and creates a TileQuarry, so
            // the switch only hides the item in the tab.
            place(game, new BlockPos(20, 64, 20), ModBlocks.ITEM_QUARRY.get(), TileQuarry.class);

            // EnableController is not one of the switch keys above, and the tab is expected to
            // stay complete.
            load(Config.spec, "[Blocks]\nEnableController = false\n");
            assertEquals(all, tab());
        }
    }

    /**
     * Out-of-bounds values are expected to be clamped: each tile is asked for range 40 to the
     * north, the quarry stops at its MaxRange of 20, a MaxRange of 0 still leaves the harvester at
     * 1 (south as well, although it was never set), and 33 on the tree farm gives 32.
     */
    @Test
    void machinesTakeTheFilesValuesWithinTheirBounds() throws IOException {
        try (GameSession game = GameSession.start()) {
            load(Config.spec, """
                    [Quarry]
                    EnforceDestroyFluid = true
                    UseRF = 90000
                    MaxRange = 20
                    [Harvester]
                    MaxRange = 0
                    RF_Scan = -5
                    [Tree_Farm]
                    MaxRange = 33
                    """);
            TileQuarry quarry = place(game, new BlockPos(20, 64, 20), ModBlocks.ITEM_QUARRY.get(), TileQuarry.class);
            TileHarvester harvester = place(game, new BlockPos(40, 64, 20), ModBlocks.ITEM_HARVESTER.get(), TileHarvester.class);
            TileTreeFarm treeFarm = place(game, new BlockPos(60, 64, 20), ModBlocks.ITEM_TREE_FARM.get(), TileTreeFarm.class);

            // The type witness gives the list the common supertype, since the three tiles have
            // different classes.
            for (AbstractGuiTile tile : List.<AbstractGuiTile>of(quarry, harvester, treeFarm)) tile.setRange(Direction.NORTH, 40);
            assertEquals(20, quarry.getRange(Direction.NORTH));
            assertEquals(1, harvester.getRange(Direction.NORTH));
            assertEquals(1, harvester.getRange(Direction.SOUTH));
            assertEquals(32, treeFarm.getRange(Direction.NORTH));
            // UseRF = 90000 in the file reads back as 50000, and RF_Scan = -5 reads back as 0.
            assertEquals(50000, Config.QUARRY.UseRFT.get());
            assertEquals(0, Config.HARVESTER.RFScan.get());

            // With EnforceDestroyFluid on, asking the quarry to turn fluid destruction off leaves
            // it on.
            quarry.setDestroyFluid(false);
            assertTrue(quarry.getDestroyFluid());
        }
    }

    /** The player right-clicks the block with an empty hand: the screen that opens. */
    private static Screen open(GameSession game, BlockPos pos) {
        // An empty hand makes the use open the block's screen rather than place or use an item.
        game.hold(ItemStack.EMPTY);
        game.useItemOn(pos, Direction.SOUTH);
        // One tick lets the menu opened on the server reach the client, so the screen is in place
        // by the time it is read.
        game.tick();
        return game.client().screen;
    }

    /**
     * The click changes the client's value at once, then the server, bound by the file, sends its
     * own value back within a tick.
     */
    @Test
    void aDestroyFluidClickThatTheFileRefusesShowsTheServersValueAgain() throws IOException {
        try (GameSession game = GameSession.start()) {
            load(Config.spec, "[Quarry]\nEnforceDestroyFluid = true\n");
            BlockPos pos = new BlockPos(20, 64, 20);
            place(game, pos, ModBlocks.ITEM_QUARRY.get(), TileQuarry.class);
            ModularScreen screen = assertInstanceOf(ModularScreen.class, open(game, pos));
            // This position selects the range module, which the next line checks is now the active
            // module.
            screen.mouseClicked(new MouseButtonEvent(screen.getGuiLeft() + 33, screen.getGuiTop() + 10, 0, 0), false);
            ModuleRange range = assertInstanceOf(ModuleRange.class, screen.getMenu().getActiveModule());
            game.client().extractGui(0, 0, 0);
            screen.mouseClicked(new MouseButtonEvent(screen.getGuiLeft() + 118, screen.getGuiTop() + 81, 0, 0), false);
            // Right after the click, and before any tick, the client shows the value it set
            // locally.
            assertFalse(range.destroyFluid.get());
            game.tick();
            assertTrue(range.destroyFluid.get());
        }
    }

    /**
     * Returns the first TerminalSizeButton among the screen's children and fails the test if the
     * screen has none.
     */
    private static TerminalSizeButton rowsButton(ScreenGridBase screen) {
        for (AbstractWidget w : screen.children()) if (w instanceof TerminalSizeButton b) return b;
        throw new AssertionError("no row-size button");
    }

    /**
     * Sends a left press and a release two pixels inside the button's top-left corner, so the
     * position always falls on the button.
     */
    private static void press(GameSession game, TerminalSizeButton button) {
        MouseButtonEvent click = new MouseButtonEvent(button.getX() + 2, button.getY() + 2, 0, 0);
        game.client().screen.mouseClicked(click, false);
        game.client().screen.mouseReleased(click);
    }

    /**
     * Trace: from an empty client file the first press gives 3 rows and the second gives 4, saved
     * to disk; a file value of 40 reads back as 12, and one press from 12 wraps around to 0.
     */
    @Test
    void terminalRowButtonCyclesAndSavesTheRowCount() throws IOException {
        try (GameSession game = GameSession.start()) {
            // An empty file leaves every client value at its default.
            load(ClientConfig.SPEC, "");
            BlockPos controller = new BlockPos(10, 64, 10);
            place(game, controller, ModBlocks.ITEM_CONTROLLER.get(), TileEntityController.class);
            ScreenGridBase screen = assertInstanceOf(ScreenGridBase.class, open(game, controller));

            press(game, rowsButton(screen));
            assertEquals(3, ClientConfig.TERMINAL_ROWS.get());
            assertEquals(3, screen.getMenu().gridRows);
            press(game, rowsButton(screen));
            assertEquals(4, screen.getMenu().gridRows);
            Path file = ClientConfig.SPEC.getConfig().getFullPath();
            // The file's text is used as the failure message, so a failed check shows what was
            // actually saved.
            assertTrue(Files.readString(file).contains("TerminalRows = 4"), Files.readString(file));

            // Reloading from disk shows that the 4 was written to the file and not only held in
            // memory.
            ClientConfig.SPEC.getConfig().load();
            assertEquals(4, ClientConfig.TERMINAL_ROWS.get());
            load(ClientConfig.SPEC, "TerminalRows = 40\n");
            assertEquals(12, ClientConfig.TERMINAL_ROWS.get());
            press(game, rowsButton(screen));
            assertEquals(0, ClientConfig.TERMINAL_ROWS.get());
        }
    }
}
