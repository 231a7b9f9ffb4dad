/*
 * Checks energy conduits carrying power from a generator along two conduits to a furnace, with a
 * pulverizer on the second conduit's south side. layNetwork places the row and ticks twice so the
 * sides connect; the tests then read side states, burn coal, or push energy straight into one
 * conduit side's capability and check how it is shared among the machines.
 */
package com.calvelor.routerreborn.tileentity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.blocks.BlockConduit;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractTileMachine;
import com.calvelor.routerreborn.transfer.Caps;
import com.calvelor.routerreborn.transfer.IEnergyStorage;

import net.minecraft.client.main.GameSession;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class TileEnergyConduitTest {

    /**
     * The row runs east along x at y 64, z 20; PULVERIZER is one block south of CONDUIT_B.
     */
    private static final BlockPos GENERATOR = new BlockPos(20, 64, 20);
    private static final BlockPos CONDUIT_A = new BlockPos(21, 64, 20);
    private static final BlockPos CONDUIT_B = new BlockPos(22, 64, 20);
    private static final BlockPos FURNACE = new BlockPos(23, 64, 20);
    private static final BlockPos PULVERIZER = new BlockPos(22, 64, 21);

    /** Generator, two energy conduits, furnace in a row; a pulverizer on the second conduit's south side. */
    private static void layNetwork(GameSession game) {
        game.moveTo(21.5, 64, 25.5, 180, 0);
        game.placeBlock(GENERATOR, new ItemStack(ModBlocks.ITEM_GENERATOR.get()));
        game.placeBlock(CONDUIT_A, new ItemStack(ModBlocks.ITEM_ENERGYCONDUIT.get()));
        game.placeBlock(CONDUIT_B, new ItemStack(ModBlocks.ITEM_ENERGYCONDUIT.get()));
        game.placeBlock(FURNACE, new ItemStack(ModBlocks.ITEM_FURNACE.get()));
        game.placeBlock(PULVERIZER, new ItemStack(ModBlocks.ITEM_PULVERIZER.get()));
        game.tick(2);
    }

    private static AbstractTileMachine machine(GameSession game, BlockPos pos) {
        return assertInstanceOf(AbstractTileMachine.class, game.level().getBlockEntity(pos));
    }

    @Test
    void burningCoalPowersTheMachinesAtTheFarEnd() {
        try (GameSession game = GameSession.start()) {
            layNetwork(game);
            // The side facing the generator reads 2 and the sides facing the furnace and
            // pulverizer read 3; the next test shows the first accepts energy and the second does
            // not.
            assertEquals(2, game.level().getBlockState(CONDUIT_A).getValue(BlockConduit.WEST));
            assertEquals(3, game.level().getBlockState(CONDUIT_B).getValue(BlockConduit.EAST));
            assertEquals(3, game.level().getBlockState(CONDUIT_B).getValue(BlockConduit.SOUTH));

            // One coal in the generator's slot 0.
            machine(game, GENERATOR).setItem(0, new ItemStack(Items.COAL));
            game.tick(60);
            int furnace = machine(game, FURNACE).getEnergyStored();
            // After 60 ticks the furnace holds more than 1000 and the pulverizer exactly as much,
            // so the two sinks get equal shares.
            assertTrue(furnace > 1000, "furnace got " + furnace);
            assertEquals(furnace, machine(game, PULVERIZER).getEnergyStored());
        }
    }

    @Test
    void onlySourceSidesTakeEnergyAndNothingIsKept() {
        try (GameSession game = GameSession.start()) {
            layNetwork(game);
            game.tick(20);
            TileEnergyConduit a = assertInstanceOf(TileEnergyConduit.class, game.level().getBlockEntity(CONDUIT_A));
            TileEnergyConduit b = assertInstanceOf(TileEnergyConduit.class, game.level().getBlockEntity(CONDUIT_B));
            // Capabilities of the generator-facing side of A and the furnace-facing side of B.
            IEnergyStorage fromGenerator = Caps.get(Caps.ENERGY, a, Direction.WEST);
            IEnergyStorage fromFurnace = Caps.get(Caps.ENERGY, b, Direction.EAST);

            int furnace = machine(game, FURNACE).getEnergyStored();
            int pulverizer = machine(game, PULVERIZER).getEnergyStored();
            assertTrue(fromGenerator.canReceive());
            assertFalse(fromFurnace.canReceive());
            // The sink side refuses all 100, while the source side takes all 100 and splits it 50
            // and 50 between the two machines.
            assertEquals(0, fromFurnace.receiveEnergy(100, false));
            assertEquals(100, fromGenerator.receiveEnergy(100, false));
            assertEquals(furnace + 50, machine(game, FURNACE).getEnergyStored());
            assertEquals(pulverizer + 50, machine(game, PULVERIZER).getEnergyStored());
            // Nothing is kept in the conduit.
            assertEquals(0, fromGenerator.getEnergyStored());
        }
    }

    @Test
    void aSinkSideBlockedByRedstoneGetsNoShare() {
        try (GameSession game = GameSession.start()) {
            layNetwork(game);
            game.tick(20);
            TileEnergyConduit b = assertInstanceOf(TileEnergyConduit.class, game.level().getBlockEntity(CONDUIT_B));
            // No redstone is placed here, so the east side set to REDSTONE_HIGH is blocked.
            b.setRedstoneMode(TileConduit.REDSTONE_HIGH, Direction.EAST);
            game.tick(20);

            int furnace = machine(game, FURNACE).getEnergyStored();
            int pulverizer = machine(game, PULVERIZER).getEnergyStored();

            IEnergyStorage fromGenerator = Caps.get(Caps.ENERGY, game.level().getBlockEntity(CONDUIT_A), Direction.WEST);
            // The blocked furnace gets nothing and the pulverizer takes the whole 100.
            assertEquals(100, fromGenerator.receiveEnergy(100, false));
            assertEquals(furnace, machine(game, FURNACE).getEnergyStored());
            assertEquals(pulverizer + 100, machine(game, PULVERIZER).getEnergyStored());
        }
    }
}
