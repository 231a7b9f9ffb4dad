/*
 * Tests the adapters between the mod's own storage and NeoForge's transactional transfer API, in
 * both directions. Handlers from the block capability show a transaction's changes at once but
 * change the chest or machine only when the root transaction commits, and nested transactions
 * count only if every parent commits. A slot with a pending insert refuses extraction, and one
 * with a pending extraction refuses inserts. Inserts that no longer fit at commit are spread into
 * other slots and then dropped above the chest. Energy passes through the machine's own limits,
 * and handlers from outside the mod are wrapped back into the mod's IItemHandler and
 * IEnergyStorage.
 */
package com.calvelor.routerreborn.transfer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.tileentity.TileFurnace;
import com.calvelor.routerreborn.tileentity.TileGenerator;
import com.calvelor.routerreborn.tileentity.TileSpecialChest;

import java.util.List;

import net.minecraft.client.main.GameSession;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.junit.jupiter.api.Test;

class CapsTest {

    /**
     * Block position; each game session in these tests places one block here.
     */
    private static final BlockPos POS = new BlockPos(10, 64, 10);
    /**
     * Count-free resources used in insert and extract calls, with the amount passed separately.
     */
    private static final ItemResource COBBLE = ItemResource.of(new ItemStack(Items.COBBLESTONE));
    private static final ItemResource STONE = ItemResource.of(new ItemStack(Items.STONE));

    /**
     * Places the given block item at POS from three blocks south and returns its block entity,
     * failing unless it has the expected type.
     */
    private static <T extends BlockEntity> T place(GameSession game, Item item, Class<T> type) {
        game.moveTo(POS.getX() + 0.5, POS.getY(), POS.getZ() + 3.5, 180, 0);
        game.placeBlock(POS, new ItemStack(item));
        return assertInstanceOf(type, game.level().getBlockEntity(POS));
    }

    private static TileSpecialChest chest(GameSession game) {
        return place(game, ModBlocks.ITEM_SPECIALCHEST.get(), TileSpecialChest.class);
    }

    /**
     * Queries the block capability at POS for one side, the way a pipe from another mod would.
     */
    private static ResourceHandler<ItemResource> items(GameSession game, Direction side) {
        return game.level().getCapability(Capabilities.Item.BLOCK, POS, null, null, side);
    }

    /**
     * Every energy query uses the UP face.
     */
    private static EnergyHandler energy(GameSession game) {
        return game.level().getCapability(Capabilities.Energy.BLOCK, POS, null, null, Direction.UP);
    }

    @Test
    void anotherModsPipeMovesChestItemsOnlyWhenItsTransactionCommits() {
        try (GameSession game = GameSession.start()) {
            TileSpecialChest chest = chest(game);
            chest.setItem(0, new ItemStack(Items.COBBLESTONE, 20));
            ResourceHandler<ItemResource> pipe = items(game, Direction.UP);
            // Repeated queries for the same side return the same handler instance.
            assertSame(pipe, items(game, Direction.UP));
            assertEquals(TileSpecialChest.CHEST_SIZE, pipe.size());
            assertEquals(COBBLE, pipe.getResource(0));

            // Inside the transaction the handler already reports 5 left in slot 0 and stone in
            // slot 1, yet the chest itself still holds 20 and an empty slot 1.
            try (Transaction tx = Transaction.openRoot()) {
                assertEquals(15, pipe.extract(0, COBBLE, 15, tx));
                assertEquals(10, pipe.insert(1, STONE, 10, tx));
                assertEquals(5, pipe.getAmountAsLong(0));
                assertEquals(STONE, pipe.getResource(1));
                assertEquals(20, chest.getItem(0).getCount());
                assertTrue(chest.getItem(1).isEmpty());
                tx.commit();
            }
            // The commit writes both changes to the chest: 20 - 15 = 5 cobblestone and 10 stone.
            assertEquals(5, chest.getItem(0).getCount());
            assertTrue(ItemStack.matches(new ItemStack(Items.STONE, 10), chest.getItem(1)));

            // Asking for 64 yields only the 5 present; the transaction closes without commit, so
            // the chest keeps its 5.
            try (Transaction tx = Transaction.openRoot()) {
                assertEquals(5, pipe.extract(0, COBBLE, 64, tx));
            }
            assertEquals(5, chest.getItem(0).getCount());
            assertEquals(5, pipe.getAmountAsLong(0));
        }
    }

    @Test
    void nestedTransactionsCountOnlyWhenEveryParentCommits() {
        try (GameSession game = GameSession.start()) {
            TileSpecialChest chest = chest(game);
            chest.setItem(0, new ItemStack(Items.COBBLESTONE, 20));
            ResourceHandler<ItemResource> pipe = items(game, Direction.NORTH);

            // The inner commit only hands its change to the outer transaction: the handler shows
            // 20 - 8 = 12 until the outer closes without commit and everything returns to 20.
            try (Transaction outer = Transaction.openRoot()) {
                try (Transaction inner = Transaction.open(outer)) {
                    pipe.extract(0, COBBLE, 8, inner);
                    inner.commit();
                }
                assertEquals(12, pipe.getAmountAsLong(0));
            }
            assertEquals(20, chest.getItem(0).getCount());
            assertEquals(20, pipe.getAmountAsLong(0));

            try (Transaction outer = Transaction.openRoot()) {
                pipe.extract(0, COBBLE, 3, outer);
                // This inner transaction closes without commit and undoes its own 8 and its stone,
                // leaving only the outer's 3 (17 visible); the second inner commits 4 stone into
                // slot 3, and the outer commit applies both.
                try (Transaction inner = Transaction.open(outer)) {
                    pipe.extract(0, COBBLE, 8, inner);
                    pipe.insert(2, STONE, 4, inner);
                }
                assertEquals(17, pipe.getAmountAsLong(0));
                try (Transaction inner = Transaction.open(outer)) {
                    pipe.insert(3, STONE, 4, inner);
                    inner.commit();
                }
                outer.commit();
            }
            assertEquals(17, chest.getItem(0).getCount());
            assertTrue(chest.getItem(2).isEmpty());
            assertEquals(4, chest.getItem(3).getCount());
        }
    }

    @Test
    void pendingAmountsCountAgainstTheSlotAndBlockTheOtherDirection() {
        try (GameSession game = GameSession.start()) {
            TileSpecialChest chest = chest(game);
            chest.setItem(0, new ItemStack(Items.COBBLESTONE, 60));
            chest.setItem(1, new ItemStack(Items.COBBLESTONE, 10));
            ResourceHandler<ItemResource> pipe = items(game, Direction.UP);
            // Capacity follows the resource's max stack size: 64 for cobblestone, 1 for a pickaxe.
            assertEquals(64, pipe.getCapacityAsLong(0, COBBLE));
            assertEquals(1, pipe.getCapacityAsLong(0, ItemResource.of(new ItemStack(Items.DIAMOND_PICKAXE))));

            try (Transaction tx = Transaction.openRoot()) {
                // Pending inserts count against the slot: 60 + 3 = 63, so the second request for 3
                // gets only 1.
                assertEquals(3, pipe.insert(0, COBBLE, 3, tx));
                assertEquals(1, pipe.insert(0, COBBLE, 3, tx));
                // A slot with a pending insert refuses extraction in the same transaction.
                assertEquals(0, pipe.extract(0, COBBLE, 1, tx));
                // From slot 1's 10 cobblestone, 6 and then the remaining 4 come out; with the
                // extraction pending, the slot refuses inserts and reports an empty resource.
                assertEquals(6, pipe.extract(1, COBBLE, 6, tx));
                assertEquals(4, pipe.extract(1, COBBLE, 6, tx));
                assertEquals(0, pipe.insert(1, COBBLE, 1, tx));
                assertEquals(ItemResource.EMPTY, pipe.getResource(1));
                // Slot 2 takes 5 cobblestone, after which stone cannot go in beside the pending
                // cobblestone.
                assertEquals(5, pipe.insert(2, COBBLE, 5, tx));
                assertEquals(0, pipe.insert(2, STONE, 5, tx));
                // Empty slot 5 gives nothing, and index CHEST_SIZE is one past the last slot, so
                // nothing goes in.
                assertEquals(0, pipe.extract(5, COBBLE, 1, tx));
                assertEquals(0, pipe.insert(TileSpecialChest.CHEST_SIZE, COBBLE, 1, tx));
                tx.commit();
            }
            assertEquals(64, chest.getItem(0).getCount());
            assertTrue(chest.getItem(1).isEmpty());
            assertTrue(ItemStack.matches(new ItemStack(Items.COBBLESTONE, 5), chest.getItem(2)));
        }
    }

    @Test
    void itemsThatNoLongerFitAtCommitAreSpreadThenDroppedAboveTheChest() {
        try (GameSession game = GameSession.start()) {
            TileSpecialChest chest = chest(game);
            // Every slot from 1 on is full of stone except slot 5, whose 32 cobblestone leave room
            // for 32 more.
            for (int i = 1; i < TileSpecialChest.CHEST_SIZE; i++) chest.setItem(i, new ItemStack(Items.STONE, 64));
            chest.setItem(5, new ItemStack(Items.COBBLESTONE, 32));
            ResourceHandler<ItemResource> pipe = items(game, Direction.UP);

            try (Transaction tx = Transaction.openRoot()) {
                // The 64 cobblestone are reserved for slot 0, then slot 0 is filled with stone
                // directly on the chest before the commit.
                assertEquals(64, pipe.insert(0, COBBLE, 64, tx));
                chest.setItem(0, new ItemStack(Items.STONE, 64));
                tx.commit();
            }
            // At commit the cobblestone no longer fits slot 0: 32 top up slot 5 to 64, and the
            // other 32 become one item entity in the block above the chest.
            assertEquals(64, chest.getItem(5).getCount());
            List<ItemEntity> drops = game.level().getEntitiesOfClass(ItemEntity.class, new AABB(POS.above()).inflate(0.5));
            assertEquals(1, drops.size());
            assertTrue(ItemStack.matches(new ItemStack(Items.COBBLESTONE, 32), drops.get(0).getItem()));
        }
    }

    @Test
    void energyGoesThroughTheMachinesOwnLimitsOnCommit() {
        try (GameSession game = GameSession.start()) {
            TileFurnace furnace = place(game, ModBlocks.ITEM_FURNACE.get(), TileFurnace.class);
            EnergyHandler cable = energy(game);
            // Caps.get and unwrapping the capability both lead to the furnace's own energy storage
            // object.
            assertSame(furnace.getEnergyStorage(), Caps.get(Caps.ENERGY, furnace, Direction.UP));
            assertSame(furnace.getEnergyStorage(), ResourceEnergyStorage.of(cable));
            assertEquals(20000, cable.getCapacityAsLong());

            try (Transaction tx = Transaction.openRoot()) {
                // Within one transaction the furnace takes 150 and then only 50 more, 200 in all,
                // and gives none out; the handler reports 200 while the furnace still holds 0.
                assertEquals(150, cable.insert(150, tx));
                assertEquals(50, cable.insert(150, tx));
                assertEquals(0, cable.extract(10, tx));
                assertEquals(200, cable.getAmountAsLong());
                assertEquals(0, furnace.getEnergyStored());
                tx.commit();
            }
            assertEquals(200, furnace.getEnergyStored());
            // An uncommitted insert leaves the stored 200 unchanged.
            try (Transaction tx = Transaction.openRoot()) {
                cable.insert(100, tx);
            }
            assertEquals(200, furnace.getEnergyStored());
            try (Transaction tx = Transaction.openRoot()) {
                // Extraction stays refused even with energy stored.
                assertEquals(0, cable.extract(100, tx));
            }
        }
        try (GameSession game = GameSession.start()) {
            TileGenerator generator = place(game, ModBlocks.ITEM_GENERATOR.get(), TileGenerator.class);
            // The generator is charged to 1000 directly; it accepts no energy and gives out 150
            // and then only 50, so the commit leaves 1000 - 200 = 800.
            generator.getEnergyStorage().setEnergyStoredUnchecked(1000);
            EnergyHandler cable = energy(game);
            try (Transaction tx = Transaction.openRoot()) {
                assertEquals(0, cable.insert(10, tx));
                assertEquals(150, cable.extract(150, tx));
                assertEquals(50, cable.extract(150, tx));
                tx.commit();
            }
            assertEquals(800, generator.getEnergyStored());
        }
    }

    /** Another mod's item handler: not this mod's adapter, though it stores into the chest. */
    private static ResourceHandler<ItemResource> foreign(ResourceHandler<ItemResource> h) {
        // Each method only delegates to h; the anonymous class gives the handler a type of its
        // own, so ResourceItemHandler.of treats it as an outside handler.
        return new ResourceHandler<>() {
            public int size() { return h.size(); }
            public ItemResource getResource(int i) { return h.getResource(i); }
            public long getAmountAsLong(int i) { return h.getAmountAsLong(i); }
            public long getCapacityAsLong(int i, ItemResource r) { return h.getCapacityAsLong(i, r); }
            public boolean isValid(int i, ItemResource r) { return h.isValid(i, r); }
            public int insert(int i, ItemResource r, int n, TransactionContext tx) { return h.insert(i, r, n, tx); }
            public int extract(int i, ItemResource r, int n, TransactionContext tx) { return h.extract(i, r, n, tx); }
        };
    }

    /**
     * The same pure delegation for energy, so ResourceEnergyStorage.of treats it as an outside
     * handler.
     */
    private static EnergyHandler foreign(EnergyHandler h) {
        return new EnergyHandler() {
            public long getAmountAsLong() { return h.getAmountAsLong(); }
            public long getCapacityAsLong() { return h.getCapacityAsLong(); }
            public int insert(int n, TransactionContext tx) { return h.insert(n, tx); }
            public int extract(int n, TransactionContext tx) { return h.extract(n, tx); }
        };
    }

    @Test
    void foreignHandlersSimulateWithoutChangeAndCommitRealChanges() {
        try (GameSession game = GameSession.start()) {
            TileSpecialChest chest = chest(game);
            // The chest's handler behind the foreign wrapper is turned back into the mod's
            // IItemHandler, which must be a ResourceItemHandler.
            IItemHandler other = ResourceItemHandler.of(foreign(items(game, Direction.UP)));
            assertInstanceOf(ResourceItemHandler.class, other);

            // insertItem returns the remainder: of 70, 64 fit and 6 come back; the simulated call
            // leaves the chest untouched while the real one fills slot 1.
            assertEquals(6, other.insertItem(1, new ItemStack(Items.COBBLESTONE, 70), true).getCount());
            assertTrue(chest.getItem(1).isEmpty());
            assertEquals(6, other.insertItem(1, new ItemStack(Items.COBBLESTONE, 70), false).getCount());
            assertEquals(64, chest.getItem(1).getCount());
            assertEquals(64, other.getStackInSlot(1).getCount());
            // A simulated extract reports 10 without change; the real one takes 10, leaving 54.
            assertEquals(10, other.extractItem(1, 10, true).getCount());
            assertEquals(64, chest.getItem(1).getCount());
            assertTrue(ItemStack.matches(new ItemStack(Items.COBBLESTONE, 10), other.extractItem(1, 10, false)));
            assertEquals(54, chest.getItem(1).getCount());
            assertTrue(other.extractItem(2, 10, false).isEmpty());

            // A real extract made while an outer transaction is open joins it: the view shows the
            // slot empty, but closing the outer without commit restores the 54.
            try (Transaction outer = Transaction.openRoot()) {
                assertEquals(54, other.extractItem(1, 64, false).getCount());
                assertTrue(other.getStackInSlot(1).isEmpty());
            }
            assertEquals(54, chest.getItem(1).getCount());
        }
        try (GameSession game = GameSession.start()) {
            TileFurnace furnace = place(game, ModBlocks.ITEM_FURNACE.get(), TileFurnace.class);
            // Wrapped from a foreign energy handler, the furnace reports receive only; 500 offered
            // yields 200 both simulated and real, and only the real call stores it.
            IEnergyStorage grid = ResourceEnergyStorage.of(foreign(energy(game)));
            assertTrue(grid.canReceive());
            assertFalse(grid.canExtract());
            assertEquals(200, grid.receiveEnergy(500, true));
            assertEquals(0, furnace.getEnergyStored());
            assertEquals(200, grid.receiveEnergy(500, false));
            assertEquals(200, grid.getEnergyStored());
            assertEquals(200, furnace.getEnergyStored());
        }
    }

    @Test
    void machineFacesTakeOnlyInputAndGiveOnlyOutput() {
        try (GameSession game = GameSession.start()) {
            TileFurnace furnace = place(game, ModBlocks.ITEM_FURNACE.get(), TileFurnace.class);
            // Machine faces come back as SidedInvWrapper, and a null side gives no handler.
            IItemHandler face = Caps.get(Caps.ITEM, furnace, Direction.NORTH);
            assertInstanceOf(SidedInvWrapper.class, face);
            assertNull(Caps.get(Caps.ITEM, furnace, null));
            // The untouched NORTH face exposes both slots: 0 is the input and 1 the output.
            assertEquals(2, face.getSlots());

            // Of 70 cobblestone, 64 fit and 6 return; sand cannot join the cobblestone, the output
            // slot takes nothing, and the input slot gives nothing out.
            assertEquals(6, face.insertItem(0, new ItemStack(Items.COBBLESTONE, 70), false).getCount());
            assertEquals(64, furnace.getItem(0).getCount());
            assertEquals(1, face.insertItem(0, new ItemStack(Items.SAND, 1), false).getCount());
            assertEquals(1, face.insertItem(1, new ItemStack(Items.COBBLESTONE, 1), false).getCount());
            assertTrue(face.extractItem(0, 10, false).isEmpty());
            assertEquals(64, furnace.getItem(0).getCount());

            furnace.setItem(1, new ItemStack(Items.STONE, 5));
            // The output slot gives its 5 stone, unchanged on simulate and emptied for real.
            assertEquals(5, face.extractItem(1, 10, true).getCount());
            assertEquals(5, furnace.getItem(1).getCount());
            assertTrue(ItemStack.matches(new ItemStack(Items.STONE, 5), face.extractItem(1, 10, false)));
            assertTrue(furnace.getItem(1).isEmpty());

            // The same wrapper follows the mode as it changes: mode 0 leaves it no slots, and it
            // refuses inserts.
            furnace.setSideMode(Direction.NORTH, 0);
            assertEquals(0, face.getSlots());
            assertEquals(1, face.insertItem(0, new ItemStack(Items.COBBLESTONE, 1), false).getCount());
        }
    }
}
