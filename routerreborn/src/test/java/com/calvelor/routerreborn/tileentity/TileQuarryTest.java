/*
 * Runs a quarry near the world bottom through its phases: clearing its box, building a frame,
 * mining down and finishing. The tests check energy cost, redstone modes, a full inventory, frame
 * decay and fluid handling along the way. Placement gives the quarry a range of one on each
 * horizontal side. The run helpers top its energy up before every tick, so only the condition
 * under test limits progress. Frame blocks are counted over the area's x and z span, from the
 * quarry's level up FRAME_ROWS rows.
 */
package com.calvelor.routerreborn.tileentity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvelor.routerreborn.Config;
import com.calvelor.routerreborn.ItemCounts;
import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.blocks.AbstractBlockMachine;
import com.calvelor.routerreborn.blocks.BlockQuarryFrame;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.main.GameSession;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeverBlock;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.junit.jupiter.api.Test;

class TileQuarryTest {

    /** Near the world bottom, so mining reaches it quickly; facing south, its 3 x 3 area lies north. */
    private static final BlockPos Q = new BlockPos(0, -60, 0);

    /**
     * The player stands three blocks south, facing north, so the placed quarry faces south and,
     * for Q, its area covers x -1..1 and z -3..-1.
     */
    private static TileQuarry placeQuarry(GameSession game, BlockPos pos) {
        game.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 3.5, 180, 0);
        game.placeBlock(pos, new ItemStack(ModBlocks.ITEM_QUARRY.get()));
        TileQuarry quarry = assertInstanceOf(TileQuarry.class, game.level().getBlockEntity(pos));
        for (Direction d : Direction.Plane.HORIZONTAL) quarry.setRange(d, 1);
        return quarry;
    }

    private static void charge(GameSession game, BlockPos pos, int rf) {
        EnergyHandler energy = game.level().getCapability(Capabilities.Energy.BLOCK, pos, null, null, Direction.UP);
        try (Transaction tx = Transaction.openRoot()) {
            energy.insert(rf, tx);
            tx.commit();
        }
    }

    /** Ticks with the quarry kept full of energy, until the condition holds. */
    private static void runUntil(GameSession game, BlockPos pos, int maxTicks, BooleanSupplier done) {
        // The condition is checked before each tick, so the loop stops as soon as it holds; the
        // final assert fails the test if maxTicks ran out first.
        for (int i = 0; i < maxTicks && !done.getAsBoolean(); i++) {
            charge(game, pos, 20000);
            game.tick();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Unlike runUntil, runs a fixed number of ticks with no condition.
     */
    private static void runFor(GameSession game, BlockPos pos, int ticks) {
        for (int i = 0; i < ticks; i++) {
            charge(game, pos, 20000);
            game.tick();
        }
    }

    /** Places a lever on a stone beside {@code pos} and lets the player pull it on; returns the lever. */
    private static BlockPos leverBeside(GameSession game, BlockPos pos) {
        BlockPos lever = pos.east();
        // The stone gives the lever a floor; flag 3 updates neighbours and sends the change to
        // clients.
        game.level().setBlock(lever.below(), Blocks.STONE.defaultBlockState(), 3);
        game.hold(new ItemStack(Items.LEVER));
        // Using the lever item on the stone's top puts the lever at pos.east(), beside the quarry,
        // and pull then switches it on.
        game.useItemOn(lever.below(), Direction.UP);
        pull(game, lever);
        return lever;
    }

    private static void pull(GameSession game, BlockPos lever) {
        game.hold(ItemStack.EMPTY);
        game.useItemOn(lever, Direction.UP);
    }

    private static int frameCount(ServerLevel level, int x0, int x1, int z0, int z1) {
        int n = 0;
        // betweenClosed includes both corners, so the box spans FRAME_ROWS + 1 layers in y.
        for (BlockPos p : BlockPos.betweenClosed(x0, Q.getY(), z0, x1, Q.getY() + TileQuarry.FRAME_ROWS, z1)) {
            if (level.getBlockState(p).getBlock() instanceof BlockQuarryFrame) n++;
        }
        return n;
    }

    private static void stone(ServerLevel level, int x, int y, int z) {
        level.setBlock(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState(), 3);
    }

    @Test
    void quarryClearsTheBoxBuildsItsFrameAndMinesDownIntoItsSlots() {
        try (GameSession game = GameSession.start()) {
            ServerLevel level = game.level();
            TileQuarry quarry = placeQuarry(game, Q);
            // The stones sit above, at and below the quarry's level inside the area; (1, -60, -3)
            // lies on the area's edge, where the frame goes.
            assertEquals(Direction.SOUTH, level.getBlockState(Q).getValue(AbstractBlockMachine.FACING));
            stone(level, 0, -58, -2);
            stone(level, 1, -60, -3);
            stone(level, 0, -61, -2);
            stone(level, 0, -63, -2);

            // With no signal yet, the default redstone mode holds the quarry in PH_CLEAR, and the
            // stone above stays.
            runFor(game, Q, 40);
            assertEquals(TileQuarry.PH_CLEAR, quarry.getPhase());
            assertFalse(level.getBlockState(new BlockPos(0, -58, -2)).isAir());

            BlockPos lever = leverBeside(game, Q);
            assertTrue(level.getBlockState(lever).getValue(LeverBlock.POWERED));
            // Once powered, the quarry clears that stone, builds 24 frame blocks with the edge
            // stone replaced by frame, and shows RUNNING.
            runUntil(game, Q, 400, () -> quarry.getPhase() == TileQuarry.PH_MINE);
            assertTrue(level.getBlockState(new BlockPos(0, -58, -2)).isAir());
            assertEquals(24, frameCount(level, -1, 1, -3, -1));
            assertTrue(level.getBlockState(new BlockPos(1, -60, -3)).getBlock() instanceof BlockQuarryFrame);
            assertTrue(level.getBlockState(Q).getValue(AbstractBlockMachine.RUNNING));

            // Mining down removes the lower stones; four cobblestone, as many as stones were
            // placed, end up in its slots.
            runUntil(game, Q, 400, () -> quarry.getPhase() == TileQuarry.PH_DONE);
            assertTrue(level.getBlockState(new BlockPos(0, -61, -2)).isAir());
            assertTrue(level.getBlockState(new BlockPos(0, -63, -2)).isAir());
            assertEquals(4, ItemCounts.count(quarry, Items.COBBLESTONE));

            // Once done, the frame is gone within 25 ticks and RUNNING is cleared.
            game.tick(25);
            assertEquals(0, frameCount(level, -1, 1, -3, -1));
            assertFalse(level.getBlockState(Q).getValue(AbstractBlockMachine.RUNNING));
        }
    }

    @Test
    void eachBlockCostsTheConfiguredEnergyAndNothingIsDoneWithLess() {
        try (GameSession game = GameSession.start()) {
            ServerLevel level = game.level();
            // Energy per block comes from config; redstone mode 0 runs without a signal.
            int rf = Config.QUARRY.UseRFT.get();
            TileQuarry quarry = placeQuarry(game, Q);
            quarry.setRedstoneMode(0, null);
            stone(level, 0, -58, -2);

            // One unit short of the cost: nothing happens and the energy stays stored.
            charge(game, Q, rf - 1);
            game.tick(40);
            assertFalse(level.getBlockState(new BlockPos(0, -58, -2)).isAir());
            assertEquals(rf - 1, quarry.getEnergyStorage().getEnergyStored());

            // The missing unit completes the cost: one block is mined, all energy is spent, and
            // one cobblestone lands in the slots.
            charge(game, Q, 1);
            game.tick(10);
            assertTrue(level.getBlockState(new BlockPos(0, -58, -2)).isAir());
            assertEquals(0, quarry.getEnergyStorage().getEnergyStored());
            assertEquals(1, ItemCounts.count(quarry, Items.COBBLESTONE));

            // Three costs' worth builds exactly three frame blocks, so each frame piece costs the
            // same as a mined block.
            charge(game, Q, 3 * rf);
            game.tick(40);
            assertEquals(3, frameCount(level, -1, 1, -3, -1));
            assertEquals(0, quarry.getEnergyStorage().getEnergyStored());
        }
    }

    @Test
    void aFullInventoryHoldsTheDropBackAndStallsUntilThereIsRoom() {
        try (GameSession game = GameSession.start()) {
            ServerLevel level = game.level();
            TileQuarry quarry = placeQuarry(game, Q);
            quarry.setRedstoneMode(0, null);
            // All 18 slots are full of sticks, so no drop fits.
            for (int i = 0; i < 18; i++) quarry.setItem(i, new ItemStack(Items.STICK, 64));
            stone(level, 0, -57, -2);
            stone(level, 0, -58, -2);

            // The top stone is broken but its drop is held inside rather than put in a slot, and
            // mining stalls before the next stone.
            runFor(game, Q, 60);
            assertTrue(level.getBlockState(new BlockPos(0, -57, -2)).isAir());
            assertFalse(level.getBlockState(new BlockPos(0, -58, -2)).isAir());
            assertEquals(0, ItemCounts.count(quarry, Items.COBBLESTONE));

            // Freeing slot 0 lets the held cobblestone in, and mining resumes; the next stone's
            // drop joins it, making two in slot 0.
            quarry.removeItem(0, 64);
            runUntil(game, Q, 60, () -> level.getBlockState(new BlockPos(0, -58, -2)).isAir());
            assertEquals(2, quarry.getItem(0).getCount());
            assertTrue(quarry.getItem(0).is(Items.COBBLESTONE));
        }
    }

    @Test
    void activeLowStopsOnASignalAndAlwaysActiveIgnoresIt() {
        try (GameSession game = GameSession.start()) {
            ServerLevel level = game.level();
            TileQuarry quarry = placeQuarry(game, Q);
            // In mode 2 with the lever on, nothing is built.
            quarry.setRedstoneMode(2, null);
            BlockPos lever = leverBeside(game, Q);

            runFor(game, Q, 60);
            assertEquals(0, frameCount(level, -1, 1, -3, -1));

            // With the lever off for 40 ticks, frame building starts; with the lever on again, it
            // stops. The count is taken 25 ticks later and must not grow over the next 30.
            pull(game, lever);
            runFor(game, Q, 40);
            pull(game, lever);
            runFor(game, Q, 25);
            int built = frameCount(level, -1, 1, -3, -1);
            assertTrue(built > 0);
            runFor(game, Q, 30);
            assertEquals(built, frameCount(level, -1, 1, -3, -1));

            // Mode 0 ignores the still-powered lever, and building resumes.
            quarry.setRedstoneMode(0, null);
            runFor(game, Q, 30);
            assertTrue(frameCount(level, -1, 1, -3, -1) > built);
        }
    }

    @Test
    void frameDecaysWhereNoQuarryClaimsItAfterTheAreaChangesOrTheQuarryIsBroken() {
        try (GameSession game = GameSession.start()) {
            ServerLevel level = game.level();
            TileQuarry quarry = placeQuarry(game, Q);
            quarry.setRedstoneMode(0, null);
            runUntil(game, Q, 400, () -> quarry.getPhase() == TileQuarry.PH_MINE);
            // The new frame reaches this shared top piece only after its decay check is due.
            BlockPos shared = new BlockPos(-1, -57, -2);
            BlockPos abandoned = new BlockPos(1, -60, -2);

            // Widening east to x 2 moves the area: within one tick both the old east-edge piece,
            // now inside the area, and the shared top piece are marked decaying.
            quarry.setRange(Direction.EAST, 2);
            runFor(game, Q, 1);
            assertTrue(level.getBlockState(shared).getValue(BlockQuarryFrame.DECAYING));
            assertTrue(level.getBlockState(abandoned).getValue(BlockQuarryFrame.DECAYING));
            // 25 ticks later the abandoned piece is air while the shared one is still only marked;
            // the rebuilt frame then claims it and clears the mark. 28 pieces frame the 4 x 3
            // area.
            runFor(game, Q, 25);
            assertTrue(level.getBlockState(shared).getValue(BlockQuarryFrame.DECAYING));
            assertTrue(level.getBlockState(abandoned).isAir());
            runUntil(game, Q, 400, () -> quarry.getPhase() == TileQuarry.PH_MINE);
            assertFalse(level.getBlockState(shared).getValue(BlockQuarryFrame.DECAYING));
            assertEquals(28, frameCount(level, -1, 2, -3, -1));

            // In creative the quarry breaks at once; with no quarry claiming it, the whole frame
            // is gone 25 ticks later.
            game.setCreative(true);
            assertTrue(game.breakBlock(Q, Direction.SOUTH));
            game.tick(25);
            assertEquals(0, frameCount(level, -1, 2, -3, -1));
        }
    }

    @Test
    void fluidsInTheAreaGoOnlyWhenDestroyFluidIsSet() {
        try (GameSession game = GameSession.start()) {
            ServerLevel level = game.level();
            // A second quarry ten blocks east has the same area shape, and the water goes at the
            // same offsets from each quarry's x.
            BlockPos other = Q.offset(10, 0, 0);
            TileQuarry draining = placeQuarry(game, Q);
            TileQuarry keeping = placeQuarry(game, other);
            draining.setDestroyFluid(true);
            List<BlockPos> water = List.of(new BlockPos(0, -59, -2), new BlockPos(0, -62, -2));
            for (TileQuarry quarry : List.of(draining, keeping)) {
                quarry.setRedstoneMode(0, null);
                for (BlockPos p : water) {
                    level.setBlock(p.offset(quarry.getBlockPos().getX(), 0, 0), Blocks.WATER.defaultBlockState(), 3);
                }
            }

            // Both quarries are charged every tick until both reach PH_DONE or 600 ticks pass.
            for (int i = 0; i < 600 && (draining.getPhase() != TileQuarry.PH_DONE || keeping.getPhase() != TileQuarry.PH_DONE); i++) {
                charge(game, Q, 20000);
                charge(game, other, 20000);
                game.tick();
            }
            assertEquals(TileQuarry.PH_DONE, draining.getPhase());
            assertEquals(TileQuarry.PH_DONE, keeping.getPhase());
            // Only the quarry with destroy fluid set leaves air where its water was; the other
            // quarry's water remains.
            for (BlockPos p : water) {
                assertTrue(level.getBlockState(p).isAir());
                assertTrue(level.getBlockState(p.offset(other.getX(), 0, 0)).is(Blocks.WATER));
            }
        }
    }
}
