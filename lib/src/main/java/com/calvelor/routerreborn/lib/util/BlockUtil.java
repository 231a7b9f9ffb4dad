/*
 * Passes a block position to the server world's PlayerChunkMap, doing nothing for worlds whose
 * field_72995_K flag is set.
 */
package com.calvelor.routerreborn.lib.util;

import net.minecraft.server.management.PlayerChunkMap;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

public class BlockUtil {
    public static void markBlockForUpdate(World world, BlockPos pos) {
        // Only server worlds track players watching chunks
        if (world.field_72995_K) {
            return;
        }

        // The cast assumes any world reaching here is a WorldServer; any other World throws
        // ClassCastException.
        WorldServer server = (WorldServer) world;
        PlayerChunkMap playerManager = server.func_184164_w();

        playerManager.func_180244_a(pos);
    }
}
