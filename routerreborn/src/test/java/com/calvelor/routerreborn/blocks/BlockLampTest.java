/*
 * Tests the lamp against a column of light blocks: placed three blocks above stone, it fills the
 * two air blocks between with light blocks and emits level 15. A lever mounted on the lamp itself
 * turns the column and the emission off, and switching it off again brings the column back. A
 * signal from a neighbouring lever does not, the column follows the ground when it moves and goes
 * when the lamp is broken, and a broken lamp drops itself.
 */
package com.calvelor.routerreborn.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvelor.routerreborn.ModBlocks;

import java.util.List;

import net.minecraft.client.main.GameSession;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class BlockLampTest {

    private static final BlockPos LAMP = new BlockPos(0, 64, 0);

    /**
     * The lamp is at y 64 with stone at 61, so y 63 and 62 are the two blocks expected to hold
     * light.
     */
    private static boolean light(ServerLevel level, int y) {
        return level.getBlockState(new BlockPos(0, y, 0)).getBlock() instanceof BlockLight;
    }

    /** The player places a lamp three blocks above a stone. */
    private static ServerLevel placeLamp(GameSession game) {
        game.moveTo(0.5, 64, 3.5, 180, 0);
        // Flag 3 both updates the neighbours and sends the change to clients, so the lamp sees the
        // stone as soon as it is placed.
        game.level().setBlock(LAMP.below(3), Blocks.STONE.defaultBlockState(), 3);
        game.placeBlock(LAMP, new ItemStack(ModBlocks.ITEM_LAMP.get()));
        return game.level();
    }

    /**
     * The first use places a lever on the given face of support, and the second, with an empty
     * hand on the lever's own block, switches it on.
     */
    private static void leverOn(GameSession game, BlockPos support, Direction face) {
        game.hold(new ItemStack(Items.LEVER));
        game.useItemOn(support, face);
        game.hold(ItemStack.EMPTY);
        game.useItemOn(support.relative(face), face);
    }

    @Test
    void lampLightsTheAirBelowItUntilALeverOnItPowersIt() {
        try (GameSession game = GameSession.start()) {
            ServerLevel level = placeLamp(game);
            assertTrue(light(level, 63) && light(level, 62));
            assertTrue(level.getBlockState(LAMP.below(3)).is(Blocks.STONE));
            assertEquals(15, level.getBlockState(LAMP).getLightEmission(level, LAMP));

            // The lever sits on the lamp's south face, so the lamp gets a direct signal.
            leverOn(game, LAMP, Direction.SOUTH);
            assertFalse(light(level, 63) || light(level, 62));
            assertEquals(0, level.getBlockState(LAMP).getLightEmission(level, LAMP));

            // Using the lever again switches it off, and the column is expected to return.
            game.useItemOn(LAMP.south(), Direction.SOUTH);
            assertTrue(light(level, 63) && light(level, 62));
        }
    }

    @Test
    void onlyADirectSignalPutsItOutAndTheColumnFollowsTheGroundAndTheLamp() {
        try (GameSession game = GameSession.start()) {
            ServerLevel level = placeLamp(game);
            level.setBlock(LAMP.east().below(), Blocks.STONE.defaultBlockState(), 3);
            // The lever stands on the stone below and east of the lamp, so it sits right beside
            // the lamp without being mounted on it; the lamp then gets a neighbour signal but
            // should stay lit.
            leverOn(game, LAMP.east().below(), Direction.UP);
            assertTrue(level.getBestNeighborSignal(LAMP) > 0);
            assertTrue(light(level, 63) && light(level, 62));

            // Trace: the new ground is at 58 and the old stone at 61 is removed, so the column is
            // expected to reach down from 63 to 59 and leave the stone in place.
            level.setBlock(new BlockPos(0, 58, 0), Blocks.STONE.defaultBlockState(), 3);
            level.removeBlock(LAMP.below(3), false);
            assertTrue(light(level, 61) && light(level, 60) && light(level, 59));
            assertTrue(level.getBlockState(new BlockPos(0, 58, 0)).is(Blocks.STONE));

            game.setCreative(true);
            assertTrue(game.breakBlock(LAMP, Direction.SOUTH));
            // All five light blocks from 59 to 63 must be gone once the lamp is broken; the
            // failing y is given in the message.
            for (int y = 59; y <= 63; y++) assertFalse(light(level, y), "y " + y);
        }
    }

    /**
     * The lamp is expected to drop itself even without a loot table, and its light blocks must go
     * with it.
     */
    @Test
    void aBrokenLampDropsItselfWithoutALootTable() {
        try (GameSession game = GameSession.start()) {
            ServerLevel level = placeLamp(game);
            assertTrue(game.breakBlock(LAMP, Direction.SOUTH));
            List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, new AABB(LAMP).inflate(1));
            assertEquals(1, drops.size());
            assertTrue(drops.get(0).getItem().is(ModBlocks.ITEM_LAMP.get()));
            assertFalse(light(level, 63));
        }
    }
}
