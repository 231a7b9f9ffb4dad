/*
 * Checks that WorldGridHandler's per-level maps are cleared only when a level unloads. After a
 * router and two conduits are placed and left to tick, the level has one router and a non-empty
 * grid; a client disconnect alone leaves both in place. Only closing the session removes the
 * level's keys from both maps.
 */
package com.calvelor.routerreborn.cablenetwork;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvelor.routerreborn.ModBlocks;

import net.minecraft.client.main.GameSession;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class WorldGridHandlerTest {

    @Test
    void unloadingALevelDropsItsRoutersAndGridsOnly() {
        // The session is started outside the try so that its level can be captured and checked
        // after the session is closed.
        GameSession game = GameSession.start();
        ServerLevel level = game.level();
        try (game) {
            game.moveTo(0.5, 64, 3.5, 180, 0);
            BlockPos pos = new BlockPos(0, 64, 0);
            game.placeBlock(pos, new ItemStack(ModBlocks.ITEM_ROUTER.get()));
            game.placeBlock(pos.east(), new ItemStack(ModBlocks.ITEM_ROUTERCONDUIT.get()));
            game.placeBlock(pos.east().east(), new ItemStack(ModBlocks.ITEM_ROUTERCONDUIT.get()));
            // Ten ticks give the router and conduits time to join a grid before the maps are
            // checked.
            game.tick(10);
            assertEquals(1, WorldGridHandler.routers.get(level).size());
            assertFalse(WorldGridHandler.grid.get(level).isEmpty());

            game.client().disconnect();
            assertEquals(1, WorldGridHandler.routers.get(level).size());
            assertFalse(WorldGridHandler.grid.get(level).isEmpty());
        }
        // Checked after the try block has closed the session: the level must no longer be a key in
        // either map.
        assertFalse(WorldGridHandler.routers.containsKey(level));
        assertFalse(WorldGridHandler.grid.containsKey(level));
    }
}
