/*
 * Tests the generator's fuel burning, how it shares energy with neighbouring furnaces, what its
 * item and energy capabilities accept, and repairing a tool in its charge slot. Every capability
 * call goes through the generator's top face in a root transaction that is committed before the
 * call returns. Where a test needs an exact starting amount, stored energy is set directly through
 * the storage.
 */
package com.calvelor.routerreborn.tileentity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvelor.routerreborn.MenuSlots;
import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.gui.framework.ModularMenu;

import net.minecraft.client.main.GameSession;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.junit.jupiter.api.Test;

class TileGeneratorTest {

    private static final BlockPos POS = new BlockPos(0, 64, 0);

    private static TileGenerator placeGenerator(GameSession game) {
        game.moveTo(0.5, 64, 3.5, 180, 0);
        game.placeBlock(POS, new ItemStack(ModBlocks.ITEM_GENERATOR.get()));
        return assertInstanceOf(TileGenerator.class, game.level().getBlockEntity(POS));
    }

    /**
     * Places with no moveTo, so it relies on the player position set by placeGenerator and must be
     * called after it.
     */
    private static TileFurnace placeFurnace(GameSession game, BlockPos pos) {
        game.placeBlock(pos, new ItemStack(ModBlocks.ITEM_FURNACE.get()));
        return assertInstanceOf(TileFurnace.class, game.level().getBlockEntity(pos));
    }

    private static ResourceHandler<ItemResource> pipe(GameSession game) {
        return game.level().getCapability(Capabilities.Item.BLOCK, POS, null, null, Direction.UP);
    }

    private static int pipeIn(GameSession game, int index, ItemStack stack) {
        try (Transaction tx = Transaction.openRoot()) {
            int in = pipe(game).insert(index, ItemResource.of(stack), stack.getCount(), tx);
            tx.commit();
            return in;
        }
    }

    /**
     * Extracts up to 64 of whatever resource the slot holds and returns how many left; 0 means the
     * slot would not give up its item.
     */
    private static int pipeOut(GameSession game, int index) {
        ResourceHandler<ItemResource> handler = pipe(game);
        try (Transaction tx = Transaction.openRoot()) {
            int out = handler.extract(index, handler.getResource(index), 64, tx);
            tx.commit();
            return out;
        }
    }

    /**
     * Moves energy out when extract is true and in otherwise, and returns the amount moved.
     */
    private static int energy(GameSession game, int amount, boolean extract) {
        EnergyHandler handler = game.level().getCapability(Capabilities.Energy.BLOCK, POS, null, null, Direction.UP);
        try (Transaction tx = Transaction.openRoot()) {
            int moved = extract ? handler.extract(amount, tx) : handler.insert(amount, tx);
            tx.commit();
            return moved;
        }
    }

    @Test
    void burningCoalFeedsEachNeighbourInTurnAndForgetsOnesThatGo() {
        try (GameSession game = GameSession.start()) {
            TileGenerator generator = placeGenerator(game);
            // One coal is accepted into fuel slot 0 and produces stored energy within two ticks.
            assertEquals(1, pipeIn(game, 0, new ItemStack(Items.COAL, 1)));
            game.tick(2);
            assertTrue(generator.getEnergyStored() > 0);

            // Once a furnace is next to it, the generator's store is emptied into that furnace
            // within two ticks.
            TileFurnace east = placeFurnace(game, POS.east());
            game.tick(2);
            assertEquals(0, generator.getEnergyStored());
            assertTrue(east.getEnergyStored() > 0);

            TileFurnace west = placeFurnace(game, POS.west());
            game.tick(2);
            int eastBefore = east.getEnergyStored();
            int westBefore = west.getEnergyStored();
            // Over these 10 ticks each of the two furnaces gains exactly 200 and the generator
            // keeps nothing, so its output is split evenly between them.
            game.tick(10);
            assertEquals(200, east.getEnergyStored() - eastBefore);
            assertEquals(200, west.getEnergyStored() - westBefore);
            assertEquals(0, generator.getEnergyStored());

            // With the west furnace removed, the east one receives the whole 400 from the next 10
            // ticks. west still refers to the removed block entity, whose energy no longer
            // changes.
            game.level().removeBlock(POS.west(), false);
            eastBefore = east.getEnergyStored();
            westBefore = west.getEnergyStored();
            game.tick(10);
            assertEquals(400, east.getEnergyStored() - eastBefore);
            assertEquals(westBefore, west.getEnergyStored());
        }
    }

    @Test
    void aFullGeneratorKeepsItsFuelAndOnlyGivesEnergy() {
        try (GameSession game = GameSession.start()) {
            TileGenerator generator = placeGenerator(game);
            // Cobblestone is not fuel, so nothing enters.
            assertEquals(0, pipeIn(game, 0, new ItemStack(Items.COBBLESTONE, 1)));
            // The store is set directly to 20000, which the following checks treat as full.
            generator.getEnergyStorage().setEnergyStoredUnchecked(20000);
            pipeIn(game, 0, new ItemStack(Items.COAL, 2));
            // While the store is full, neither coal burns over 30 ticks and the store stays at
            // 20000.
            game.tick(30);
            assertEquals(2, generator.getItem(0).getCount());
            assertEquals(20000, generator.getEnergyStored());

            // The generator accepts no energy from outside, and one extract call takes at most 200
            // even when 1000 is asked for.
            assertEquals(0, energy(game, 100, false));
            assertEquals(200, energy(game, 1000, true));
            // Once there is room again, one coal is consumed a tick later.
            game.tick(1);
            assertEquals(1, generator.getItem(0).getCount());
        }
    }

    @Test
    void playerChargesADamagedSuperPickaxe() {
        try (GameSession game = GameSession.start()) {
            TileGenerator generator = placeGenerator(game);
            ItemStack pickaxe = new ItemStack(ModBlocks.ITEM_PICKAXE.get());
            pickaxe.setDamageValue(10);
            game.player().getInventory().setItem(9, new ItemStack(Items.COAL, 1));
            game.player().getInventory().setItem(10, pickaxe);
            game.hold(ItemStack.EMPTY);
            game.useItemOn(POS, Direction.SOUTH);
            game.tick();
            ModularMenu client = assertInstanceOf(ModularMenu.class, game.clientPlayer().containerMenu);
            // The menu slot that maps to the generator's CHARGE_SLOT is looked up once and reused
            // for every click.
            int charge = MenuSlots.slotOf(client, false, TileGenerator.CHARGE_SLOT);

            game.clickSlot(MenuSlots.slotOf(client, true, 9), 0, ContainerInput.PICKUP);
            // Coal dropped on the charge slot is refused. Clicking player slot 9 again puts the
            // carried coal back before the pickaxe is picked up.
            game.clickSlot(charge, 0, ContainerInput.PICKUP);
            assertTrue(generator.getItem(TileGenerator.CHARGE_SLOT).isEmpty());
            game.clickSlot(MenuSlots.slotOf(client, true, 9), 0, ContainerInput.PICKUP);
            game.clickSlot(MenuSlots.slotOf(client, true, 10), 0, ContainerInput.PICKUP);
            game.clickSlot(charge, 0, ContainerInput.PICKUP);
            // charging is the stack held by the generator and is read again after each tick, so
            // the checks below rely on it being repaired in place.
            ItemStack charging = generator.getItem(TileGenerator.CHARGE_SLOT);
            assertEquals(ModBlocks.ITEM_PICKAXE.get(), charging.getItem());

            // From 250 energy, one tick repairs two points of damage, from 10 to 8, and leaves 50.
            // Each point costs 100, and the remaining 50 cannot pay for another.
            generator.getEnergyStorage().setEnergyStoredUnchecked(250);
            game.tick(1);
            assertEquals(8, charging.getDamageValue());
            assertEquals(50, generator.getEnergyStored());
            // A tool that is still damaged cannot be pulled out of the charge slot.
            assertEquals(0, pipeOut(game, TileGenerator.CHARGE_SLOT));

            // With plenty of energy, four points are repaired per tick: damage goes from 8 to 4 to
            // 0 over two ticks, 800 in all.
            generator.getEnergyStorage().setEnergyStoredUnchecked(10000);
            game.tick(1);
            assertEquals(4, charging.getDamageValue());
            game.tick(1);
            assertEquals(0, charging.getDamageValue());
            assertEquals(10000 - 800, generator.getEnergyStored());
            // A fully repaired tool draws nothing more, and only now can the pickaxe be extracted.
            game.tick(1);
            assertEquals(10000 - 800, generator.getEnergyStored());
            assertEquals(1, pipeOut(game, TileGenerator.CHARGE_SLOT));
        }
    }
}
