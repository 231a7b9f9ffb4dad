/*
 * Drives the powered furnace from outside, the way cables, pipes and players would. Energy goes in
 * through NeoForge's energy capability, items through the item capability on the north face, and
 * the player works the slots through the modular menu. Each helper opens its own root transaction
 * and commits it before returning. The tests then step the game tick by tick to check cook time
 * and energy cost, which items and slots are accepted, when RUNNING turns off while idle,
 * experience paid on removal, and resuming after a save and load.
 */
package com.calvelor.routerreborn.tileentity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvelor.routerreborn.MenuSlots;
import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.blocks.AbstractBlockMachine;
import com.calvelor.routerreborn.gui.block.modules.ModuleProcess;
import com.calvelor.routerreborn.gui.framework.ModularMenu;

import net.minecraft.client.main.GameSession;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.util.ProblemReporter;
import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.junit.jupiter.api.Test;

class TileFurnaceTest {

    private static final BlockPos POS = new BlockPos(0, 64, 0);

    private static TileFurnace placeFurnace(GameSession game) {
        // The player stands south of the position facing north, as in the other machine tests, so
        // the block can be placed from there.
        game.moveTo(0.5, 64, 3.5, 180, 0);
        game.placeBlock(POS, new ItemStack(ModBlocks.ITEM_FURNACE.get()));
        // assertInstanceOf fails the test unless a TileFurnace sits at POS, and returns it already
        // cast.
        return assertInstanceOf(TileFurnace.class, game.level().getBlockEntity(POS));
    }

    /** Energy offered through NeoForge's energy capability, as a cable would, in one call. */
    private static int offer(GameSession game, int amount) {
        // A null block state and block entity let the level look both up itself; the side asked
        // for is the top face.
        EnergyHandler handler = game.level().getCapability(Capabilities.Energy.BLOCK, POS, null, null, Direction.UP);
        // Closing a root transaction that was never committed rolls its changes back, so the
        // commit must come before the return.
        try (Transaction tx = Transaction.openRoot()) {
            // The returned amount is what the furnace accepted, which can be less than what was
            // offered.
            int in = handler.insert(amount, tx);
            tx.commit();
            return in;
        }
    }

    /**
     * Offers at most 200 per call and subtracts what was taken until the whole amount is in; 20000
     * takes 100 calls when every offer is fully accepted.
     */
    private static void fill(GameSession game, int amount) {
        while (amount > 0) amount -= offer(game, Math.min(200, amount));
    }

    private static boolean running(Level level) {
        return level.getBlockState(POS).getValue(AbstractBlockMachine.RUNNING);
    }

    private static int xpAround(GameSession game) {
        // Sums the values of every experience orb in the level, not only the ones near the
        // furnace.
        return game.level().entities().stream().filter(e -> e instanceof ExperienceOrb)
                .mapToInt(e -> ((ExperienceOrb) e).getValue()).sum();
    }

    @Test
    void playerSmeltsTwoOresAndTakesTheXp() {
        try (GameSession game = GameSession.start()) {
            TileFurnace furnace = placeFurnace(game);
            fill(game, 20000);
            assertEquals(20000, furnace.getEnergyStored());

            // Slot 9 is the first main-inventory slot above the hotbar. The hand is emptied so
            // that using the furnace opens its menu instead of placing something.
            game.player().getInventory().setItem(9, new ItemStack(Items.DIAMOND_ORE, 2));
            game.hold(ItemStack.EMPTY);
            game.useItemOn(POS, Direction.SOUTH);
            // One tick lets the client receive the opened menu.
            game.tick();
            ModularMenu client = assertInstanceOf(ModularMenu.class, game.clientPlayer().containerMenu);
            assertEquals("process", client.getActiveModule().getId());
            // Picking up both ores from player slot 9 and dropping them on furnace slot 0 fills
            // the input through the menu.
            game.clickSlot(MenuSlots.slotOf(client, true, 9), 0, ContainerInput.PICKUP);
            game.clickSlot(MenuSlots.slotOf(client, false, 0), 0, ContainerInput.PICKUP);
            assertEquals(2, furnace.getItem(0).getCount());
            // The stored energy after the clicks is the baseline for the cost check at the end.
            int energy = furnace.getEnergyStored();

            // Halfway through the first 160-tick item the input already holds only one ore, so an
            // ore leaves slot 0 as soon as its cooking starts. RUNNING is also visible on the
            // client level.
            game.tick(80);
            assertTrue(running(game.level()));
            assertTrue(running(game.clientLevel()));
            assertEquals(1, furnace.getItem(0).getCount());
            ModuleProcess process = assertInstanceOf(ModuleProcess.class, client.getActiveModule());
            // The menu's process module receives the furnace's total and current progress.
            assertEquals(160, process.machine.totalProgress().get());
            assertEquals(furnace.getProgress(), process.machine.progress().get());

            // At tick 160 the first diamond is not out yet. It appears on tick 161, and the second
            // ore is taken at that same moment.
            game.tick(80);
            assertTrue(furnace.getItem(1).isEmpty());
            game.tick(1);
            assertEquals(1, furnace.getItem(1).getCount());
            assertTrue(furnace.getItem(0).isEmpty());

            game.tick(160);
            // Comparing toString output checks item and count together.
            assertEquals(new ItemStack(Items.DIAMOND, 2).toString(), furnace.getItem(1).toString());
            assertFalse(running(game.level()));
            // Each tick of progress costs 40, so two items of 160 ticks take 2 × 160 × 40 = 12800
            // from the baseline.
            assertEquals(energy - 2 * 160 * 40, furnace.getEnergyStored());

            // No experience exists until output is removed. Right-clicking takes half of the two
            // diamonds and gives one point; shift-clicking the other gives the second.
            assertEquals(0, xpAround(game));
            game.clickSlot(MenuSlots.slotOf(client, false, 1), 1, ContainerInput.PICKUP);
            assertEquals(1, game.player().containerMenu.getCarried().getCount());
            assertEquals(1, xpAround(game));
            game.clickSlot(MenuSlots.slotOf(client, false, 1), 0, ContainerInput.QUICK_MOVE);
            assertTrue(furnace.getItem(1).isEmpty());
            assertEquals(2, xpAround(game));
        }
    }

    /** Items offered into handler slot {@code index} of the furnace's north face, as a pipe would. */
    private static int pipeIn(GameSession game, int index, ItemStack stack) {
        // Items arrive on the north face, a different side from the one energy is offered on.
        ResourceHandler<ItemResource> handler = game.level().getCapability(Capabilities.Item.BLOCK, POS, null, null, Direction.NORTH);
        try (Transaction tx = Transaction.openRoot()) {
            int in = handler.insert(index, ItemResource.of(stack), stack.getCount(), tx);
            tx.commit();
            return in;
        }
    }

    @Test
    void onlySmeltablesGoInAndWorkWaitsForRoomInTheOutput() {
        try (GameSession game = GameSession.start()) {
            TileFurnace furnace = placeFurnace(game);
            fill(game, 4000);

            // Glowstone is refused in the input slot, and cobblestone is refused in output slot 1
            // even though it smelts.
            assertEquals(0, pipeIn(game, 0, new ItemStack(Items.GLOWSTONE, 4)));
            assertEquals(0, pipeIn(game, 1, new ItemStack(Items.COBBLESTONE, 4)));
            // With sand in the output, stone cannot join it. The four cobblestone enter, but none
            // is taken and the furnace stays idle.
            furnace.setItem(1, new ItemStack(Items.SAND, 1));
            assertEquals(4, pipeIn(game, 0, new ItemStack(Items.COBBLESTONE, 4)));
            game.tick(5);
            assertEquals(4, furnace.getItem(0).getCount());
            assertFalse(running(game.level()));

            // A full stack of 64 stone leaves no room either.
            furnace.setItem(1, new ItemStack(Items.STONE, 64));
            game.tick(5);
            assertEquals(4, furnace.getItem(0).getCount());

            // At 63 there is room for one more stone, and one tick is enough for work to start.
            furnace.setItem(1, new ItemStack(Items.STONE, 63));
            game.tick(1);
            assertEquals(3, furnace.getItem(0).getCount());
            assertTrue(running(game.level()));
        }
    }

    @Test
    void theModsDustsSmeltIntoTheirIngots() {
        try (GameSession game = GameSession.start()) {
            TileFurnace furnace = placeFurnace(game);
            // 8000 covers one 160-tick item at 40 per tick, which costs 6400.
            fill(game, 8000);
            assertEquals(1, pipeIn(game, 0, new ItemStack(ModBlocks.GOLD_DUST.get())));
            game.tick(200);
            assertTrue(ItemStack.matches(new ItemStack(Items.GOLD_INGOT), furnace.getItem(1)));
        }
    }

    @Test
    void runningDropsAfterTwentyUnpoweredTicksAndWorkResumes() {
        try (GameSession game = GameSession.start()) {
            TileFurnace furnace = placeFurnace(game);
            // No energy has been offered, so after 25 ticks the furnace is still not running.
            pipeIn(game, 0, new ItemStack(Items.COBBLESTONE, 1));
            game.tick(25);
            assertFalse(running(game.level()));

            // 200 energy pays for five ticks at 40 each. The loop then ticks until less than one
            // tick's cost remains.
            offer(game, 200);
            game.tick(1);
            assertTrue(running(game.level()));
            while (furnace.getEnergyStored() >= 40) game.tick();
            int progress = furnace.getProgress();
            assertTrue(progress > 0);

            // RUNNING stays on for 19 unpowered ticks and turns off on the 20th. The progress
            // already made is kept, not reset.
            game.tick(19);
            assertTrue(running(game.level()));
            game.tick(1);
            assertFalse(running(game.level()));
            assertEquals(progress, furnace.getProgress());

            // New energy restarts work on the very next tick, adding one step to the kept
            // progress.
            offer(game, 200);
            game.tick(1);
            assertTrue(running(game.level()));
            assertEquals(progress + 1, furnace.getProgress());
        }
    }

    @Test
    void aReloadedFurnaceFinishesTheItemItWasCooking() {
        try (GameSession game = GameSession.start()) {
            TileFurnace furnace = placeFurnace(game);
            fill(game, 20000);
            pipeIn(game, 0, new ItemStack(Items.COBBLESTONE, 1));
            // After 50 ticks the cobblestone has left slot 0 and is being cooked.
            game.tick(50);
            assertTrue(furnace.getItem(0).isEmpty());

            // The tag is saved without id and position metadata and read back into a new furnace
            // built for the same position and state; any problems while reading are discarded.
            CompoundTag saved = furnace.saveWithoutMetadata(game.level().registryAccess());
            TileFurnace loaded = new TileFurnace(POS, game.level().getBlockState(POS));
            loaded.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, game.level().registryAccess(), saved));
            // The loaded furnace replaces the original in the level, so the ticks that follow run
            // on it.
            game.level().setBlockEntity(loaded);
            assertEquals(furnace.getProgress(), loaded.getProgress());

            // Fifty ticks plus 160 more exceed the 161 ticks the first test saw for one item, so
            // the stone is out and the furnace has gone idle.
            game.tick(160);
            assertEquals(new ItemStack(Items.STONE).toString(), loaded.getItem(1).toString());
            assertFalse(running(game.level()));
        }
    }
}
