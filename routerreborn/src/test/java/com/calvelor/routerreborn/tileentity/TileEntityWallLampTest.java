/*
 * Checks in a running game that a wall lamp placed on a wall fills the five blocks in front of it
 * with light blocks, stops the row at the first solid block, lights water as well, and removes
 * every light when broken. placeLamp builds the same scene for each test and returns the level.
 * front reads the row back as five characters, so a whole row is compared in one assertion such as
 * "LL#..".
 */
package com.calvelor.routerreborn.tileentity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.blocks.AbstractBlockMachine;
import com.calvelor.routerreborn.blocks.BlockAirLightHor;
import com.calvelor.routerreborn.blocks.BlockWallLamp;

import java.util.List;

import net.minecraft.client.main.GameSession;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class TileEntityWallLampTest {

    /**
     * The wall is at x 0, y 64, z 0, so the lamp lands at z 1 and the row it lights runs from z 2
     * to z 6.
     */
    private static final BlockPos WALL = new BlockPos(0, 64, 0);
    private static final BlockPos LAMP = WALL.south();

    /** The player, standing south of a stone wall, puts a wall lamp on its south face. */
    private static ServerLevel placeLamp(GameSession game) {
        // Standing at z 3.5 with yaw 180 puts the player south of the wall, looking north at its
        // south face.
        game.moveTo(0.5, 64, 3.5, 180, 0);
        // Flag 3 notifies neighbours and sends the change to clients, so the wall is an ordinary
        // solid block before the lamp is used on it.
        game.level().setBlock(WALL, Blocks.STONE.defaultBlockState(), 3);
        game.hold(new ItemStack(ModBlocks.ITEM_WALL_LAMP.get()));
        // Using the lamp item on the south face places it at LAMP, and the first test confirms
        // that it then faces south.
        game.useItemOn(WALL, Direction.SOUTH);
        return game.level();
    }

    /** The block kinds of the five positions in front of the lamp, as a string: L light, W lit water, w water, . air, # other. */
    private static String front(ServerLevel level) {
        StringBuilder s = new StringBuilder();
        // i runs from 1 to 5, so the row starts one block past the lamp and never includes the
        // lamp itself.
        for (int i = 1; i <= 5; i++) {
            BlockState state = level.getBlockState(LAMP.relative(Direction.SOUTH, i));
            // The order of the checks matters: a light block is reported as L first, and the mod's
            // water block is tested before vanilla water so that lit water shows as W rather than
            // w.
            s.append(state.getBlock() instanceof BlockAirLightHor ? 'L'
                    : state.is(ModBlocks.BLOCK_WATER.get()) ? 'W'
                    : state.is(Blocks.WATER) ? 'w'
                    : state.isAir() ? '.' : '#');
        }
        return s.toString();
    }

    @Test
    void wallLampLightsFiveBlocksInFrontAndTakesThemAwayWhenBroken() {
        try (GameSession game = GameSession.start()) {
            ServerLevel level = placeLamp(game);
            BlockState lamp = level.getBlockState(LAMP);
            assertTrue(lamp.getBlock() instanceof BlockWallLamp);
            assertEquals(Direction.SOUTH, lamp.getValue(AbstractBlockMachine.FACING));

            // Six ticks are enough here for the lamp to fill the whole row.
            game.tick(6);
            assertEquals("LLLLL", front(level));
            assertTrue(level.getBlockEntity(LAMP.south()) instanceof TileEntityLightHor);

            // Breaking from the south side must succeed, clear the row at once and leave exactly
            // one dropped wall lamp item.
            assertTrue(game.breakBlock(LAMP, Direction.SOUTH));
            assertEquals(".....", front(level));
            // The lamp's block inflated by one in every direction gives a 3 by 3 by 3 box, so only
            // drops next to the lamp are counted.
            List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, new AABB(LAMP).inflate(1));
            assertEquals(1, drops.size());
            assertTrue(ItemStack.matches(new ItemStack(ModBlocks.ITEM_WALL_LAMP.get()), drops.get(0).getItem()));
        }
    }

    @Test
    void lightsStopAtTheFirstSolidBlockAndComeBackWhenTheWayIsFreeOrTwentyTicksAfterOneGoes() {
        try (GameSession game = GameSession.start()) {
            ServerLevel level = placeLamp(game);
            game.tick(12);

            // Stone at the third position ends the row there, and the two lights beyond it are
            // already gone with no tick in between.
            level.setBlock(LAMP.relative(Direction.SOUTH, 3), Blocks.STONE.defaultBlockState(), 3);
            assertEquals("LL#..", front(level));

            level.removeBlock(LAMP.relative(Direction.SOUTH, 3), false);
            // After the stone is removed, 21 ticks bring the full row back.
            game.tick(21);
            assertEquals("LLLLL", front(level));

            // These flags leave out neighbour updates, so the lamp is not told that its fifth
            // light became air. The gap must still be there after 10 ticks and be refilled by tick
            // 21.
            level.setBlock(LAMP.relative(Direction.SOUTH, 5), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
            game.tick(10);
            assertEquals("LLLL.", front(level));
            game.tick(11);
            assertEquals("LLLLL", front(level));
        }
    }

    @Test
    void waterInFrontIsLitAndGivenBackAndALampPlacedInWaterIsWaterlogged() {
        try (GameSession game = GameSession.start()) {
            // Water is placed where the lamp will go and at the second row position before the
            // lamp is placed.
            game.level().setBlock(LAMP, Blocks.WATER.defaultBlockState(), 3);
            game.level().setBlock(LAMP.relative(Direction.SOUTH, 2), Blocks.WATER.defaultBlockState(), 3);
            ServerLevel level = placeLamp(game);
            // A lamp placed into water keeps it as its waterlogged state.
            assertTrue(level.getBlockState(LAMP).getValue(BlockWallLamp.WATERLOGGED));

            game.tick(6);
            // The second position shows W: the water there is turned into the mod's lit water
            // instead of being replaced by a light.
            assertEquals("LWLLL", front(level));

            game.setCreative(true);
            assertTrue(game.breakBlock(LAMP, Direction.SOUTH));
            // Breaking the lamp turns that position back into plain water and clears the rest of
            // the row.
            assertEquals(".w...", front(level));
        }
    }
}
