/*
 * Places entities that arrive in the initWIP.dimID dimension without building portals.
 * func_180266_a acts only when this teleporter's own world is that dimension; it then calls
 * func_85188_a, which lifts the entity onto the block found by func_175672_r and lays stone under
 * it, and then func_180620_b, which always returns true. A cache of PortalPosition entries keyed
 * by long is pruned every 100 ticks of world time, dropping stale or null entries.
 */
package com.calvelor.routerreborn.WIP.world;

import com.google.common.collect.Lists;
import com.calvelor.routerreborn.WIP.initWIP;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import java.util.List;
import java.util.Random;

import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.WorldServer;

public class Teleporter extends net.minecraft.world.Teleporter {
    /**
     * This is the world that every override reads from and places blocks in.
     */
    private final WorldServer worldServerInstance;
    private final Random random;
    /**
     * The map starts with room for 4096 entries; its values carry the lastUpdateTime checked
     * during pruning.
     */
    private final Long2ObjectMap<Teleporter.PortalPosition> destinationCoordinateCache = new Long2ObjectOpenHashMap<Teleporter.PortalPosition>(4096);
    private final List<Long> destinationCoordinateKeys = Lists.<Long>newArrayList();


    public Teleporter(WorldServer worldIn) {
        super(worldIn);
        this.worldServerInstance = worldIn;
        // The generator is seeded from the world's func_72905_C, so the same world always yields
        // the same sequence.
        this.random = new Random(worldIn.func_72905_C());
    }


    @Override
    public void func_180266_a(Entity entityIn, float rotationYaw) {
        int dimID = this.worldServerInstance.field_73011_w.func_186058_p().func_186068_a();
        // In any other dimension nothing happens, and the entity keeps the position it arrived
        // with.
        if (dimID == initWIP.dimID) {
            this.func_85188_a(entityIn);
            this.func_180620_b(entityIn, rotationYaw);
        }
    }


    @Override
    public boolean func_180620_b(Entity entityIn, float rotationYaw) {
        return true;
    }

    // Moves the entity on top of the highest solid block and fills air below it with stone.
    @Override
    public boolean func_85188_a(Entity entityIn) {
        MathHelper.func_76128_c(0.0D);
        int j = MathHelper.func_76128_c(100.0D) - 1;
        MathHelper.func_76128_c(0.0D);
        // The search starts from the entity's current position, rounded down to block coordinates.
        BlockPos blockpos = new BlockPos(entityIn.field_70165_t, entityIn.field_70163_u, entityIn.field_70161_v);
        BlockPos res = this.worldServerInstance.func_175672_r(blockpos);

        // The entity moves only if a position above y = 0 is found, and it is placed on integer
        // coordinates one block higher. For example, a result of (10, 64, -5) puts it at (10, 65,
        // -5). Otherwise blockpos stays at the entity's own position.
        if (res != null && res.func_177956_o() > 0) {
            blockpos = res;
            entityIn.func_70107_b(res.func_177958_n(), res.func_177956_o() + 1, res.func_177952_p());
        }
        // The box spans offsets (-1,-1,-1) to (1,-1,1), a single 3x3 layer of 9 positions. For
        // blockpos (10, 64, -5), that is y = 63 with x from 9 to 11 and z from -6 to -4.
        Iterable<BlockPos> blocks = BlockPos.func_177980_a(blockpos.func_177982_a(-1, -1, -1), blockpos.func_177982_a(1, -1, 1));
        for (BlockPos blockPos : blocks) {
            if (this.worldServerInstance.func_175623_d(blockPos)) {
                // Only positions for which func_175623_d is true are replaced, and each is placed
                // with flag 2.
                this.worldServerInstance.func_180501_a(blockPos, Blocks.field_150348_b.func_176223_P(), 2);
            }
        }
        return true;
    }

    @Override
    public void func_85189_a(long worldTime) {
        // Pruning runs only on ticks where world time is a multiple of 100.
        if (worldTime % 100L == 0L) {
            // Entries last updated more than 300 ticks ago are removed. For example, at worldTime
            // 1200 the cutoff is 900, so an entry at 899 is dropped and one at 900 is kept.
            long i = worldTime - 300L;
            ObjectIterator objectiterator = this.destinationCoordinateCache.values().iterator();

            while (objectiterator.hasNext()) {
                Teleporter.PortalPosition portalPosition = (Teleporter.PortalPosition)objectiterator.next();

                if (portalPosition == null || portalPosition.lastUpdateTime < i) {
                    // Removing through the iterator keeps the traversal valid while the map
                    // shrinks.
                    objectiterator.remove();
                }
            }
        }
    }

    /**
     * As an inner class, each instance is tied to its enclosing Teleporter. It copies the x, y and
     * z of the given position and stores the time used by the pruning check.
     */
    public class PortalPosition extends BlockPos {
        /** The worldtime at which this PortalPosition was last updated */
        public long lastUpdateTime;

        public PortalPosition(BlockPos pos, long lastUpdate) {
            super(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
            this.lastUpdateTime = lastUpdate;
        }
    }
}
