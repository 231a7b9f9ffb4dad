/*
 * Drives the tree farm in a game session: a charged farm with range 2 on every horizontal side is
 * placed at the origin, logs and leaves are set around it, and the game is ticked until the
 * expected blocks are gone. The tests cover cutting from the top down and replanting from the
 * sapling slot, following leaves beyond the range, collecting loose item entities, and leaving
 * part of a stack lying when the inventory is nearly full. Block states and the farm's inventory
 * counts are checked afterwards, and tickUntil fails a test whose condition is not reached in
 * time.
 */
package com.calvelor.routerreborn.tileentity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvelor.routerreborn.ItemCounts;
import com.calvelor.routerreborn.MenuSlots;
import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.gui.framework.ModularMenu;

import java.util.function.BooleanSupplier;

import net.minecraft.client.main.GameSession;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.junit.jupiter.api.Test;

class TileTreeFarmTest {

    /**
     * The farm's position; every tree and loose item in the tests is placed relative to x 0, z 0.
     */
    private static final BlockPos T = new BlockPos(0, 64, 0);

    /** The player places the tree farm; its range is two blocks each way and it is charged. */
    private static TileTreeFarm placeTreeFarm(GameSession game) {
        game.moveTo(0.5, 64, 3.5, 180, 0);
        game.placeBlock(T, new ItemStack(ModBlocks.ITEM_TREE_FARM.get()));
        TileTreeFarm farm = assertInstanceOf(TileTreeFarm.class, game.level().getBlockEntity(T));
        // Range 2 on each horizontal side puts a tree at x 2 inside the area and a log at z -4
        // outside it.
        for (Direction d : Direction.Plane.HORIZONTAL) farm.setRange(d, 2);
        // Energy goes in through the block's UP face inside a root transaction; only the commit
        // makes the 20000 stay in the farm.
        EnergyHandler energy = game.level().getCapability(Capabilities.Energy.BLOCK, T, null, null, Direction.UP);
        try (Transaction tx = Transaction.openRoot()) {
            energy.insert(20000, tx);
            tx.commit();
        }
        return farm;
    }

    private static void set(ServerLevel level, Block block, int x, int y, int z) {
        // Flag 3 both updates neighbours and sends the change to clients.
        level.setBlock(new BlockPos(x, y, z), block.defaultBlockState(), 3);
    }

    private static boolean air(ServerLevel level, int x, int y, int z) {
        return level.getBlockState(new BlockPos(x, y, z)).isAir();
    }

    /**
     * Ticks one at a time until done holds or maxTicks have passed, then asserts done, so a
     * timeout fails the test instead of letting it go on with a half-cut tree.
     */
    private static void tickUntil(GameSession game, int maxTicks, BooleanSupplier done) {
        for (int i = 0; i < maxTicks && !done.getAsBoolean(); i++) game.tick();
        assertTrue(done.getAsBoolean());
    }

    @Test
    void treeFarmCutsTheTreeFromTheTopAndPlantsASaplingInItsPlace() {
        try (GameSession game = GameSession.start()) {
            ServerLevel level = game.level();
            TileTreeFarm farm = placeTreeFarm(game);
            set(level, Blocks.DIRT, 2, 63, 0);
            for (int y = 64; y <= 66; y++) set(level, Blocks.OAK_LOG, 2, y, 0);
            set(level, Blocks.OAK_LEAVES, 2, 67, 0);
            set(level, Blocks.OAK_LEAVES, 1, 66, 0);
            set(level, Blocks.OAK_LEAVES, 3, 66, 0);

            // The sapling goes into player slot 9 and is moved through the menu into the farm's
            // slot 9, the slot the farm plants from.
            game.player().getInventory().setItem(9, new ItemStack(Items.OAK_SAPLING));
            game.hold(ItemStack.EMPTY);
            game.useItemOn(T, Direction.SOUTH);
            game.tick();
            ModularMenu menu = assertInstanceOf(ModularMenu.class, game.clientPlayer().containerMenu);
            // "10slot" is the farm's inventory module.
            assertEquals("10slot", menu.getActiveModule().getId());
            game.clickSlot(MenuSlots.slotOf(menu, true, 9), 0, ContainerInput.PICKUP);
            game.clickSlot(MenuSlots.slotOf(menu, false, 9), 0, ContainerInput.PICKUP);
            game.closeMenu();
            assertEquals(1, ItemCounts.count(farm, Items.OAK_SAPLING));

            // A lever on stone just west of the farm: the first use places it on top of the stone,
            // and the second, with an empty hand, switches it on and powers the farm.
            BlockPos lever = T.west();
            set(level, Blocks.STONE, -1, 63, 0);
            game.hold(new ItemStack(Items.LEVER));
            game.useItemOn(lever.below(), Direction.UP);
            game.hold(ItemStack.EMPTY);
            game.useItemOn(lever, Direction.UP);

            // The top leaf at y 67 goes first while the logs at 64 and 66 still stand, which shows
            // the farm works from the top down.
            tickUntil(game, 200, () -> air(level, 2, 67, 0));
            assertFalse(air(level, 2, 64, 0));
            assertFalse(air(level, 2, 66, 0));
            // Once the trunk is cut, the sapling is planted where the trunk's base was, on the
            // dirt at y 63.
            tickUntil(game, 200, () -> level.getBlockState(new BlockPos(2, 64, 0)).is(Blocks.OAK_SAPLING));
            assertTrue(air(level, 2, 65, 0) && air(level, 2, 66, 0) && air(level, 1, 66, 0) && air(level, 3, 66, 0));
            // Three logs are collected and the one sapling has been spent on the replant.
            assertEquals(3, ItemCounts.count(farm, Items.OAK_LOG));
            assertEquals(0, ItemCounts.count(farm, Items.OAK_SAPLING));
        }
    }

    @Test
    void leavesAreFollowedFiveBlocksPastTheRangeAndTreesOutsideItAreLeft() {
        try (GameSession game = GameSession.start()) {
            ServerLevel level = game.level();
            TileTreeFarm farm = placeTreeFarm(game);
            // No lever is placed here, yet the farm cuts, so with mode 0 it runs without a
            // redstone signal.
            farm.setRedstoneMode(0, null);
            set(level, Blocks.OAK_LOG, 2, 64, 0);
            set(level, Blocks.OAK_LOG, 2, 65, 0);
            for (int x = 2; x <= 8; x++) set(level, Blocks.OAK_LEAVES, x, 66, 0);
            set(level, Blocks.OAK_LOG, 0, 64, -4);

            // Wait for the trunk base to go, then give the leaf chain thirty more ticks.
            tickUntil(game, 300, () -> air(level, 2, 64, 0));
            game.tick(30);
            // Leaves are followed to x 7, five blocks past the range edge at x 2; the leaf at x 8
            // is one further and stays.
            for (int x = 2; x <= 7; x++) assertTrue(air(level, x, 66, 0), "x " + x);
            assertTrue(level.getBlockState(new BlockPos(8, 66, 0)).is(Blocks.OAK_LEAVES));
            assertTrue(level.getBlockState(new BlockPos(0, 64, -4)).is(Blocks.OAK_LOG));
            // Only the two logs of the in-range tree are collected; the lone log outside the range
            // is left.
            assertEquals(2, ItemCounts.count(farm, Items.OAK_LOG));
        }
    }

    @Test
    void looseItemsNearTheAreaArePickedUpSaplingsIntoTheSaplingSlot() {
        try (GameSession game = GameSession.start()) {
            ServerLevel level = game.level();
            TileTreeFarm farm = placeTreeFarm(game);
            farm.setRedstoneMode(0, null);
            // The sapling lies inside the range; the log at x -6.5 lies well west of it yet is
            // still collected; the stick at x 10.5 lies too far away and stays.
            ItemEntity sapling = new ItemEntity(level, 1.5, 64.5, 1.5, new ItemStack(Items.OAK_SAPLING, 2));
            ItemEntity log = new ItemEntity(level, -6.5, 64.5, -1.5, new ItemStack(Items.OAK_LOG, 3));
            ItemEntity far = new ItemEntity(level, 10.5, 64.5, 0.5, new ItemStack(Items.STICK));
            level.addFreshEntity(sapling);
            level.addFreshEntity(log);
            level.addFreshEntity(far);

            tickUntil(game, 400, () -> sapling.isRemoved() && log.isRemoved());
            // Saplings go to slot 9 rather than the general slots; the logs land elsewhere in the
            // inventory.
            assertEquals(2, farm.getItem(9).getCount());
            assertTrue(farm.getItem(9).is(Items.OAK_SAPLING));
            assertEquals(3, ItemCounts.count(farm, Items.OAK_LOG));
            assertFalse(far.isRemoved());
        }
    }

    @Test
    void aLooseStackThatFitsOnlyInPartLeavesTheRestLying() {
        try (GameSession game = GameSession.start()) {
            ServerLevel level = game.level();
            TileTreeFarm farm = placeTreeFarm(game);
            farm.setRedstoneMode(0, null);
            // Slots 0 to 8 hold 60 + 8 * 64 = 572 logs, leaving room for exactly 4 more.
            for (int i = 0; i < 9; i++) farm.setItem(i, new ItemStack(Items.OAK_LOG, i == 0 ? 60 : 64));
            ItemEntity log = new ItemEntity(level, 1.5, 64.5, 1.5, new ItemStack(Items.OAK_LOG, 10));
            level.addFreshEntity(log);

            // Wait until all nine slots are full at 9 * 64 = 576; of the 10 loose logs, 4 are
            // taken and the entity remains with 6.
            tickUntil(game, 400, () -> ItemCounts.count(farm, Items.OAK_LOG) == 9 * 64);
            assertFalse(log.isRemoved());
            assertEquals(6, log.getItem().getCount());
        }
    }
}
