/*
 * A world provider for the dimension identified by initWIP.dimID, saved under THE-VOID, with
 * chunks from ChunkGen. During setup, func_76572_b calls registerWorldChunkManager, which sets the
 * dimension type on the world's info, limits spawning and subscribes the instance to the Forge
 * event bus. While it is subscribed, playersleep and worldUnload react to bus events for this
 * provider's world. The remaining overrides return fixed values.
 */
package com.calvelor.routerreborn.WIP.world;

import com.calvelor.routerreborn.WIP.initWIP;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.DimensionType;
import net.minecraft.world.World;
import net.minecraft.world.WorldProviderSurface;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.IChunkGenerator;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class DimentionTest extends WorldProviderSurface {

    // Resets the time of every loaded world when a player wakes up in this dimension.
    @SubscribeEvent
    public void playersleep(PlayerWakeUpEvent e) {
        // Returns early while no world is attached or when field_72995_K is set, so the loop below
        // never runs in those cases.
        if (this.field_76579_a == null) return;
        if (this.field_76579_a.field_72995_K) return;
        World w = e.getEntity().func_130014_f_();
        // Every registered provider receives every wake-up event, so wake-ups in other worlds are
        // ignored here.
        if (w.equals(this.field_76579_a)) {
            WorldServer[] s = this.field_76579_a.func_73046_m().field_71305_c;
            // Every server world listed in field_71305_c gets func_72877_b(0L), not only this
            // dimension's world.
            for (WorldServer t : s) {
                t.func_72877_b(0L);
            }
            this.getWorldTime();
        }
    }

    // Stops event handling for this provider once its own world unloads.
    @SubscribeEvent
    public void worldUnload(WorldEvent.Unload e) {
        // This compares by identity, so only the exact world object this provider is attached to
        // ends the subscription.
        if (e.getWorld() == this.field_76579_a) {
            MinecraftForge.EVENT_BUS.unregister(this);
        }
    }

    @Override
    protected void func_76572_b() {
        // The base setup runs first, and this provider's own configuration is applied on top of
        // it.
        super.func_76572_b();
        this.registerWorldChunkManager();
    }

    public void registerWorldChunkManager() {
        this.field_76576_e = false;
        // field_76579_a must already be set here; it uses the same dimension type that
        // func_186058_p returns.
        this.field_76579_a.func_72912_H().func_186347_a(DimensionType.func_186069_a(initWIP.dimID));

        // Hostile spawning is turned off and peaceful spawning is allowed.
        this.setAllowedSpawnTypes(false, true);
        this.func_76556_a();
        // Without this, playersleep gets no events. Each call registers this instance again;
        // worldUnload removes it when this provider's world unloads.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @Override
    public String getSaveFolder() {
        // Forge stores this dimension's data in a folder with this fixed name inside the world
        // save.
        return "THE-VOID";
    }

    @Override
    public IChunkGenerator func_186060_c() {
        // A new ChunkGen bound to this provider's world is created on every call.
        IChunkGenerator gen = new ChunkGen(field_76579_a);
        return gen;
    }

    @Override
    public float func_76563_a(long worldTime, float partialTicks) {
        return 0F;
    }

    @Override
    public boolean func_76567_e() {
        return true;
    }

    @Override
    public boolean func_76569_d() {
        return true;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public float func_76571_f() {
        return 150.0F;
    }

    @Override
    public boolean func_76566_a(int x, int z) {
        // The answer for a column depends only on func_76230_c of the material of the block at y =
        // 0.
        return this.field_76579_a.func_184141_c(new BlockPos(x, 0, z)).func_185904_a().func_76230_c();
    }

    @Override
    public int func_76557_i() {
        return 100;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public boolean func_76568_b(int x, int z) {
        return false;
    }

    @Override
    public DimensionType func_186058_p() {
        // This matches the type written to world info in registerWorldChunkManager, so both follow
        // initWIP.dimID.
        return DimensionType.func_186069_a(initWIP.dimID);
    }

    @Override
    public boolean func_186056_c(int x, int z) {
        return false;
    }
}
