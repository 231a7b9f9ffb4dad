/*
 * Runs an electric smelter on top of TileMachineBase. This class supplies vanilla smelting
 * results, a 60-tick process time and a per-tick energy cost that both scale with spdUpg, and the
 * lit or unlit block. Each update first reacts to a change of isActive through the act field, then
 * runs the base update, and then (only when field_72995_K is false) tops up internal storage from
 * an energy item in slot 2. The active flag travels to clients inside the update tag and packet,
 * and turning active there starts the furnace sound.
 */
package com.calvelor.routerreborn.TileEntity.Energy;

import cofh.api.energy.IEnergyContainerItem;

import com.calvelor.routerreborn.API.energy.TileMachineBase;
import com.calvelor.routerreborn.RouterReborn;
import com.calvelor.routerreborn.lib.sound.ISoundSource;
import com.calvelor.routerreborn.lib.sound.SoundTile;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.ISound;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.wrapper.SidedInvWrapper;

public class TileEntityFurnace extends TileMachineBase implements ISoundSource {

    public TileEntityFurnace() {
        super();
        // Defaults: 20000 capacity and 500 transfer per call.
        constructor(20000, 500);
    }

    public TileEntityFurnace(int storage, int maxtransfer) {
        super();
        constructor(storage, maxtransfer);
    }

    void constructor(int storage, int maxtransfer) {
        this.storage.setCapacity(storage);
        this.storage.setMaxTransfer(maxtransfer);
        ENERGY_TICK = 10;

        this.setCustomInventoryName("Electric Furnace");
        // Three slots. Slot 2 is the one the update drains for energy.
        furnaceItemStacks = new ItemStack[3];
    }

    @Override
    public void func_73660_a() {
        // The block runs once per change of isActive, not every tick. A switch to active calls
        // Activated, which only plays sound when field_72995_K is set. On the other side,
        // func_70296_d runs on either change.
        if (act != this.isActive) {
            act = this.isActive;
            if (act) {
                this.Activated();
            }
            if (!this.field_145850_b.field_72995_K) {
                this.func_70296_d();
            }
        }
        super.func_73660_a();
        // Energy charging below only happens when field_72995_K is false; the client stops after
        // the base update.
        if (field_145850_b.field_72995_K) return;

        // Charge internal storage from an energy item in slot 2
        if (furnaceItemStacks[2] != null && furnaceItemStacks[2].func_77973_b() instanceof IEnergyContainerItem) {
            IEnergyContainerItem rfItem = (IEnergyContainerItem) furnaceItemStacks[2].func_77973_b();
            // These returns end the whole update. Nothing is skipped, because charging is the last
            // step.
            if (storage.getEnergyStored() >= storage.getMaxEnergyStored())
                return;
            if (rfItem.getEnergyStored(furnaceItemStacks[2]) <= 0)
                return;
            int battstorage = rfItem.getEnergyStored(furnaceItemStacks[2]);
            // The amount is capped by free space, by the item's charge and by getMaxReceive.
            // Example: 19800 of 20000 stored, item holding 5000, receive limit 500 gives min(200,
            // 5000) = 200, then min(200, 500) = 200.
            int max = Math.min(storage.getMaxEnergyStored() - storage.getEnergyStored(), battstorage);
            max = Math.min(max, storage.getMaxReceive());
            // Extraction is real, not simulated. Storage then receives what the item actually gave
            // up, which may be less than max.
            int toadd = rfItem.extractEnergy(furnaceItemStacks[2], max, false);
            this.receiveEnergy(EnumFacing.DOWN, toadd, false);
        }
    }

    @Override
    public ItemStack getResult(ItemStack item) {
        return FurnaceRecipes.func_77602_a().func_151395_a(item);
    }

    @Override
    public Block getActiveBlock() {
        return RouterReborn.lit_furnace;
    }

    @Override
    public Block getInActiveBlock() {
        return RouterReborn.furnace;
    }

    @Override
    public int getProcessTime(ItemStack stack) {
        // One upgrade gives 60/2 = 30, two give 15 and three give 10. From 31 upgrades on, integer
        // division yields 0.
        return spdUpg > 0 ? 60 / (spdUpg * 2) : 60;
    }

    @Override
    public int getEnergyTick() {
        // The cost jumps from 10 with no upgrade to 30 with one and 60 with two, so speed is
        // bought with a higher per-tick drain.
        return spdUpg > 0 ? ENERGY_TICK * (spdUpg * 3) : ENERGY_TICK;
    }

    @Override
    public boolean hasCapability(Capability<?> capability, EnumFacing facing) {
        // The item handler is advertised for every facing, including null.
        if (capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY) {
            return true;
        }
        return super.hasCapability(capability, facing);
    }

    @Override
    public <T> T getCapability(Capability<T> capability, EnumFacing facing) {
        if (capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY) {
            // A fresh wrapper is built on every call. Which slots a face can reach follows this
            // tile's own sided-inventory methods.
            SidedInvWrapper ith = new SidedInvWrapper(this, facing);
            return (T) ith;
        }
        return super.getCapability(capability, facing);
    }

    public void Activated() {
        if (field_145850_b.field_72995_K) {
            // Only the rising edge of isActive reaches here, so the sound is started once per
            // activation rather than each tick.
            Minecraft.func_71410_x().func_147118_V().func_147682_a(getSound());
        }
    }

    public void DeActivated() {

    }

    @Override
    public void onDataPacket(NetworkManager netManager, SPacketUpdateTileEntity pkt) {
        // The payload goes through handleUpdateTag, so packet sync and update-tag sync share one
        // reading path.
        if (!this.func_145837_r()) {
            handleUpdateTag(pkt.func_148857_g());
        }
    }

    @Override
    public SPacketUpdateTileEntity func_189518_D_() {
        NBTTagCompound syncData = new NBTTagCompound();
        syncData = this.func_189517_E_();
        // The packet carries the full update tag, meaning the base tag plus "active", with type 0.
        return new SPacketUpdateTileEntity(field_174879_c, 0, syncData);
    }

    @Override
    public void handleUpdateTag(NBTTagCompound tag) {
        super.handleUpdateTag(tag);
        // This reads back the key written in func_189517_E_. A tag without it yields false.
        this.isActive = tag.func_74767_n("active");
    }

    @Override
    public NBTTagCompound func_189517_E_() {
        NBTTagCompound tag = super.func_189517_E_();
        tag.func_74757_a("active", isActive);
        return tag;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public ISound getSound() {
        // The sound is placed at this tile's block coordinates.
        return new SoundTile(this, RouterReborn.FURNACE_SOUND, 0.3F, 1.2F, true, 0,
                func_174877_v().func_177958_n(), func_174877_v().func_177956_o(), func_174877_v().func_177952_p());
    }

    public String getSoundName() {
        return "furnace";
    }

    @Override
    public boolean shouldPlaySound() {
        // The sound keeps playing only while the tile is active and field_145846_f is false.
        return !field_145846_f && isActive;
    }

    /**
     * Holds the isActive value last seen by the update. Because it starts false, a tile that is
     * active when loaded fires Activated on its first tick.
     */
    boolean act = false;
    @Override
    public void Activate() {
    }

    @Override
    public void DeActivate() {
		
	}
}
