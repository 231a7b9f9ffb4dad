/*
 * Drives the range tab of the harvester, tree farm and quarry as a player, through clicks on
 * screen positions, and checks the server-side tiles. The steppers must stop at the machine's
 * maximum, the range preview must reach the client's copy of the tile, and values set directly on
 * the client must be clamped by the server. The quarry test runs a quarry to its done phase, then
 * shows that the restart control sends it back to mine a newly placed block.
 */
package com.calvelor.routerreborn.gui.block.modules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.gui.framework.client.ModularScreen;
import com.calvelor.routerreborn.tileentity.TileHarvester;
import com.calvelor.routerreborn.tileentity.TileQuarry;
import com.calvelor.routerreborn.tileentity.TileTreeFarm;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.main.GameSession;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.junit.jupiter.api.Test;

class ModuleRangeTest {

    /** The player right-clicks the machine and then the range tab (the second tab) with the left button. */
    private static ModularScreen openRangeTab(GameSession game, BlockPos pos) {
        game.hold(ItemStack.EMPTY);
        game.useItemOn(pos, Direction.SOUTH);
        game.tick();
        ModularScreen screen = assertInstanceOf(ModularScreen.class, game.client().screen);
        // This position is the second tab; the next line checks that the range module became
        // active.
        screen.mouseClicked(new MouseButtonEvent(screen.getGuiLeft() + 33, screen.getGuiTop() + 10, 0, 0), false);
        assertInstanceOf(ModuleRange.class, screen.getMenu().getActiveModule());
        return screen;
    }

    /** A left click on the 10 x 10 (or wider) control whose top left corner is at (x, y) in the panel. */
    private static void click(ModularScreen screen, int x, int y, int times) {
        for (int i = 0; i < times; i++) {
            // Offsetting by 5 aims at the centre of a 10 x 10 control, so small layout shifts
            // still hit it.
            screen.mouseClicked(new MouseButtonEvent(screen.getGuiLeft() + x + 5, screen.getGuiTop() + y + 5, 0, 0), false);
        }
    }

    @Test
    void playerStepsTheRangesWithinTheirLimitsAndTurnsOnTheRangePreview() {
        try (GameSession game = GameSession.start()) {
            BlockPos pos = new BlockPos(0, 64, 0);
            game.moveTo(0.5, 64, 3.5, 180, 0);
            game.placeBlock(pos, new ItemStack(ModBlocks.ITEM_HARVESTER.get()));
            TileHarvester harvester = (TileHarvester) game.level().getBlockEntity(pos);
            // The maximum is read from the tile instead of being hard-coded, so the test follows
            // whatever limit the config sets.
            int max = harvester.getMaxRange();
            ModularScreen screen = openRangeTab(game, pos);

            // The number of clicks comes from the machine's maximum, and the north range still
            // reads exactly max afterwards, which means stepping up stops at the limit rather than
            // going past it.
            click(screen, 11, 42, max - 10 + 1);
            click(screen, 31, 62, 1);
            click(screen, 51, 62, 13);
            click(screen, 71, 42, 2);
            // These two clicks are expected to raise the Y offset to 1 and turn on the range
            // preview.
            click(screen, 158, 42, 1);
            click(screen, 10, 76, 1);
            // Two ticks let each change travel to the server and back to the client's copy of the
            // tile.
            game.tick(2);

            assertEquals(max, harvester.getRange(Direction.NORTH));
            assertEquals(9, harvester.getRange(Direction.SOUTH));
            assertEquals(-2, harvester.getRange(Direction.WEST));
            assertEquals(12, harvester.getRange(Direction.EAST));
            assertEquals(1, harvester.getOffsetY());
            assertTrue(harvester.getShowRange());
            // The client's block entity must show the preview and hold the same work area as the
            // server's, so the preview draws the server's area.
            TileHarvester shown = (TileHarvester) game.clientLevel().getBlockEntity(pos);
            assertTrue(shown.getShowRange());
            assertEquals(harvester.getWorkArea(), shown.getWorkArea());
        }
    }

    @Test
    void theServerKeepsAValueSentFromTheClientWithinTheMachinesMaximum() {
        try (GameSession game = GameSession.start()) {
            BlockPos pos = new BlockPos(0, 64, 0);
            game.moveTo(0.5, 64, 3.5, 180, 0);
            game.placeBlock(pos, new ItemStack(ModBlocks.ITEM_TREE_FARM.get()));
            TileTreeFarm farm = (TileTreeFarm) game.level().getBlockEntity(pos);
            ModuleRange tab = (ModuleRange) openRangeTab(game, pos).getMenu().getActiveModule();

            // Values are set straight on the tab's synced fields instead of through the steppers,
            // so only the server's clamping keeps them in bounds: 40 becomes max and -40 becomes
            // minus max.
            tab.rangeN.set(40);
            tab.rangeS.set(-40);
            game.tick(2);
            assertEquals(farm.getMaxRange(), farm.getRange(Direction.NORTH));
            assertEquals(-farm.getMaxRange(), farm.getRange(Direction.SOUTH));
        }
    }

    @Test
    void restartSendsAFinishedQuarryBackToWorkFromTheTop() {
        try (GameSession game = GameSession.start()) {
            // The quarry is placed near the bottom of the world, so it has only a few layers to
            // mine before it reaches its done phase.
            BlockPos pos = new BlockPos(0, -60, 0);
            game.moveTo(0.5, -60, 3.5, 180, 0);
            game.placeBlock(pos, new ItemStack(ModBlocks.ITEM_QUARRY.get()));
            TileQuarry quarry = (TileQuarry) game.level().getBlockEntity(pos);
            quarry.setRedstoneMode(0, null);
            // A range of 1 on every horizontal side keeps the area small, so it finishes within
            // the tick limit.
            for (Direction d : Direction.Plane.HORIZONTAL) quarry.setRange(d, 1);
            EnergyHandler energy = game.level().getCapability(Capabilities.Energy.BLOCK, pos, null, null, Direction.UP);
            // The loop is capped at 600 ticks, so a quarry that never finishes fails the assertion
            // instead of hanging the test.
            for (int i = 0; i < 600 && quarry.getPhase() != TileQuarry.PH_DONE; i++) {
                try (Transaction tx = Transaction.openRoot()) {
                    energy.insert(20000, tx);
                    // The insert only lasts if the transaction is committed; without the commit it
                    // would be undone when the try block closes.
                    tx.commit();
                }
                game.tick();
            }
            assertEquals(TileQuarry.PH_DONE, quarry.getPhase());
            BlockPos stone = new BlockPos(0, -62, -2);
            // This block is placed after the quarry has finished, and forty ticks later it must
            // still be there, so a finished quarry does not rescan its area on its own.
            game.level().setBlock(stone, Blocks.STONE.defaultBlockState(), 3);
            game.tick(40);
            assertTrue(game.level().getBlockState(stone).is(Blocks.STONE));

            ModularScreen screen = openRangeTab(game, pos);
            // This click is the restart control on the range tab; afterwards the quarry is fed
            // energy again until the stone is gone.
            screen.mouseClicked(new MouseButtonEvent(screen.getGuiLeft() + 110, screen.getGuiTop() + 57, 0, 0), false);
            for (int i = 0; i < 600 && !game.level().getBlockState(stone).isAir(); i++) {
                try (Transaction tx = Transaction.openRoot()) {
                    energy.insert(20000, tx);
                    tx.commit();
                }
                game.tick();
            }
            assertTrue(game.level().getBlockState(stone).isAir());
            // The mined stone must end up as exactly one cobblestone in the quarry's slot 0.
            assertEquals(1, quarry.getItem(0).getCount());
            assertTrue(quarry.getItem(0).is(Items.COBBLESTONE));
        }
    }
}
