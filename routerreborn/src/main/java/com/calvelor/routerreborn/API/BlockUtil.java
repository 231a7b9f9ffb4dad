/*
 * Skips worlds whose field_72995_K flag is set; otherwise the world must be a WorldServer, and pos
 * goes to its PlayerChunkMap via func_180244_a.
 */
package com.calvelor.routerreborn.API;

import net.minecraft.server.management.PlayerChunkMap;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

public class BlockUtil {
    public static void markBlockForUpdate(World world, BlockPos pos) {
        if(world.field_72995_K){
            return;
        }
        WorldServer ws = (WorldServer)world;
        PlayerChunkMap pcm = ws.func_184164_w();
        pcm.func_180244_a(pos);
    }
}
