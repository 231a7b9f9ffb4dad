/*
 * Checks the pulverizer in a live session. Energy goes in through the block's energy capability on
 * its top face, and glowstone goes into input slot 0 by menu clicks or directly. Ticks then
 * advance grinding into output slot 1, and the RUNNING block state shows whether a job is in
 * progress. Each glowstone takes 31 ticks and yields four dust, and an item only starts when its
 * four dust will fit in the output.
 */
package com.calvelor.routerreborn.tileentity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvelor.routerreborn.MenuSlots;
import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.blocks.AbstractBlockMachine;
import com.calvelor.routerreborn.gui.framework.ModularMenu;

import net.minecraft.client.main.GameSession;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.junit.jupiter.api.Test;

class TilePulverizerTest {

    private static final BlockPos POS = new BlockPos(0, 64, 0);

    private static TilePulverizer placePulverizer(GameSession game) {
        game.moveTo(0.5, 64, 3.5, 180, 0);
        game.placeBlock(POS, new ItemStack(ModBlocks.ITEM_PULVERIZER.get()));
        return assertInstanceOf(TilePulverizer.class, game.level().getBlockEntity(POS));
    }

    /**
     * Moves energy in a root transaction and commits it, returning the amount actually moved;
     * without the commit the transaction would be rolled back on close.
     */
    private static int energy(GameSession game, int amount, boolean extract) {
        EnergyHandler handler = game.level().getCapability(Capabilities.Energy.BLOCK, POS, null, null, Direction.UP);
        try (Transaction tx = Transaction.openRoot()) {
            int moved = extract ? handler.extract(amount, tx) : handler.insert(amount, tx);
            tx.commit();
            return moved;
        }
    }

    private static boolean running(GameSession game) {
        return game.level().getBlockState(POS).getValue(AbstractBlockMachine.RUNNING);
    }

    @Test
    void playerGrindsGlowstoneIntoDust() {
        try (GameSession game = GameSession.start()) {
            TilePulverizer pulverizer = placePulverizer(game);
            // One insert of 1000 is accepted only up to 500, and extraction gives nothing; seven
            // more inserts of 500 bring the store to 4000.
            assertEquals(500, energy(game, 1000, false));
            assertEquals(0, energy(game, 100, true));
            for (int i = 0; i < 7; i++) energy(game, 500, false);
            assertEquals(4000, pulverizer.getEnergyStored());

            game.player().getInventory().setItem(9, new ItemStack(Items.DIAMOND, 1));
            game.player().getInventory().setItem(10, new ItemStack(Items.GLOWSTONE, 2));
            game.hold(ItemStack.EMPTY);
            game.useItemOn(POS, Direction.SOUTH);
            game.tick();
            ModularMenu client = assertInstanceOf(ModularMenu.class, game.clientPlayer().containerMenu);
            // Menu index of the machine's slot 0; with true, the helper looks up a player
            // inventory slot instead.
            int input = MenuSlots.slotOf(client, false, 0);

            // The diamond is picked up and offered to the input: the slot stays empty and the
            // diamond stays on the cursor, then it goes back to slot 9.
            game.clickSlot(MenuSlots.slotOf(client, true, 9), 0, ContainerInput.PICKUP);
            game.clickSlot(input, 0, ContainerInput.PICKUP);
            assertTrue(pulverizer.getItem(0).isEmpty());
            assertEquals(Items.DIAMOND, game.player().containerMenu.getCarried().getItem());
            game.clickSlot(MenuSlots.slotOf(client, true, 9), 0, ContainerInput.PICKUP);

            // Shift-click moves both glowstone into the input.
            game.clickSlot(MenuSlots.slotOf(client, true, 10), 0, ContainerInput.QUICK_MOVE);
            assertEquals(2, pulverizer.getItem(0).getCount());
            int before = pulverizer.getEnergyStored();

            // After 30 ticks the first item is running with no output yet; the 31st tick yields
            // four dust, and 30 more ticks finish the second item, for eight.
            game.tick(30);
            assertTrue(running(game));
            assertTrue(pulverizer.getItem(1).isEmpty());
            game.tick(1);
            assertEquals(new ItemStack(Items.GLOWSTONE_DUST, 4).toString(), pulverizer.getItem(1).toString());
            game.tick(30);
            assertEquals(8, pulverizer.getItem(1).getCount());
            assertFalse(running(game));
            // Two items at 30 ticks each and 40 energy a tick: 2 × 30 × 40 = 2400 used.
            assertEquals(before - 2 * 30 * 40, pulverizer.getEnergyStored());
        }
    }

    @Test
    void anItemThatFindsTheOutputFullWaitsInsideUntilThereIsRoom() {
        try (GameSession game = GameSession.start()) {
            TilePulverizer pulverizer = placePulverizer(game);
            for (int i = 0; i < 40; i++) energy(game, 500, false);

            // Four more dust on 61 would make 65, over a stack of 64, so no item starts: the input
            // stays at 2 and the machine is not running.
            pulverizer.setItem(1, new ItemStack(Items.GLOWSTONE_DUST, 61));
            pulverizer.setItem(0, new ItemStack(Items.GLOWSTONE, 2));
            game.tick(5);
            assertEquals(2, pulverizer.getItem(0).getCount());
            assertFalse(running(game));

            // Once the output is empty, one glowstone is taken inside within a tick.
            pulverizer.setItem(1, ItemStack.EMPTY);
            game.tick(1);
            assertEquals(1, pulverizer.getItem(0).getCount());
            // At 62 the item already inside can't finish, since 66 won't fit: it waits without
            // running, and no second glowstone is taken.
            pulverizer.setItem(1, new ItemStack(Items.GLOWSTONE_DUST, 62));
            game.tick(40);
            assertEquals(1, pulverizer.getItem(0).getCount());
            assertEquals(62, pulverizer.getItem(1).getCount());
            assertFalse(running(game));

            // At 60 there is room for exactly four: the waiting item finishes on the 31st tick and
            // fills the output to 64, and the last glowstone stays in the input.
            pulverizer.setItem(1, new ItemStack(Items.GLOWSTONE_DUST, 60));
            game.tick(30);
            assertEquals(1, pulverizer.getItem(0).getCount());
            game.tick(1);
            assertEquals(64, pulverizer.getItem(1).getCount());
            assertEquals(1, pulverizer.getItem(0).getCount());
        }
    }
}
