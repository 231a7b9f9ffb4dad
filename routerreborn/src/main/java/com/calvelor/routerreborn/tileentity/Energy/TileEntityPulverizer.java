/*
 * Runs an electric pulverizer on top of TileMachineBase. This class takes results from the
 * PulverizerRecipe singleton, sets a 30-tick base process time and a per-tick energy cost that
 * scale with spdUpg, and picks the lit or unlit block. Each update reacts to a change of isActive
 * through act, runs the base update, and then, only when field_72995_K is false, refills internal
 * storage from an energy item in slot 2. The active flag reaches clients through the update tag
 * and packet, where turning active starts the pulverizer sound.
 */
package com.calvelor.routerreborn.TileEntity.Energy;

import cofh.api.energy.IEnergyContainerItem;

import com.calvelor.routerreborn.API.energy.TileMachineBase;
import com.calvelor.routerreborn.API.recipe.PulverizerRecipe;
import com.calvelor.routerreborn.RouterReborn;
import com.calvelor.routerreborn.lib.sound.ISoundSource;
import com.calvelor.routerreborn.lib.sound.SoundTile;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.ISound;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.wrapper.SidedInvWrapper;

public class TileEntityPulverizer extends TileMachineBase implements ISoundSource {

    public TileEntityPulverizer() {
        super();
        // Defaults: 20000 capacity and 500 transfer per call.
        constructor(20000, 500);
    }

    public TileEntityPulverizer(int storage, int maxtransfer) {
        super();
        constructor(storage, maxtransfer);
    }

    void constructor(int storage, int maxtransfer) {
        this.storage.setCapacity(storage);
        this.storage.setMaxTransfer(maxtransfer);
        ENERGY_TICK = 10;

        this.setCustomInventoryName("Electric Pulverizer");
        // Three slots. Slot 2 is the one the update drains for energy.
        furnaceItemStacks = new ItemStack[3];
    }

    /**
     * Holds the isActive value last seen by the update. Because it starts false, a tile loaded as
     * active fires Activated on its first tick.
     */
    boolean act = false;

    @Override
    public void func_73660_a() {
        // This block runs once per change of isActive, not every tick. Turning active calls
        // Activated, and func_70296_d runs on either change when field_72995_K is false.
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
        // Energy charging below only happens when field_72995_K is false.
        if (field_145850_b.field_72995_K) return;

        // Charge internal storage from an energy item in slot 2
        if (furnaceItemStacks[2] != null && furnaceItemStacks[2].func_77973_b() instanceof IEnergyContainerItem) {
            IEnergyContainerItem rfItem = (IEnergyContainerItem) furnaceItemStacks[2].func_77973_b();
            // These returns end the whole update. Nothing else is skipped, since charging is the
            // final step.
            if (storage.getEnergyStored() >= storage.getMaxEnergyStored())
                return;
            if (rfItem.getEnergyStored(furnaceItemStacks[2]) <= 0)
                return;
            int battstorage = rfItem.getEnergyStored(furnaceItemStacks[2]);
            // The amount is capped by free space, the item's charge and getMaxReceive. Example:
            // 5000 of 20000 stored, an item with 800 and a receive limit of 500 give min(15000,
            // 800) = 800, then min(800, 500) = 500.
            int max = Math.min(storage.getMaxEnergyStored() - storage.getEnergyStored(), battstorage);
            max = Math.min(max, storage.getMaxReceive());
            // Extraction is real, not simulated. Storage receives what the item actually released,
            // which may be below max.
            int toadd = rfItem.extractEnergy(furnaceItemStacks[2], max, false);
            this.receiveEnergy(EnumFacing.DOWN, toadd, false);
        }
    }

    @Override
    public ItemStack getResult(ItemStack item) {
        // A stack with no recipe gets whatever PulverizerRecipe returns for it.
        return PulverizerRecipe.instance().getResult(item);
    }

    @Override
    public Block getActiveBlock() {
        return RouterReborn.lit_pulverizer;
    }

    @Override
    public Block getInActiveBlock() {
        return RouterReborn.pulverizer;
    }

    @Override
    public int getProcessTime(ItemStack stack) {
        // Base time is 30; one upgrade gives 30/2 = 15 and two give 10; from 30 upgrades on
        // integer division yields 0.
        return spdUpg > 0 ? 30 / (spdUpg + 1) : 30;
    }

    @Override
    public int getEnergyTick() {
        // The cost goes from 10 with no upgrade to 30 with one and 60 with two. Combined with the
        // shorter process time, speed trades against per-tick drain.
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
            // A new wrapper is made on every call. Slot access per face follows this tile's
            // sided-inventory methods.
            SidedInvWrapper ith = new SidedInvWrapper(this, facing);
            return (T) ith;
        }
        return super.getCapability(capability, facing);
    }

    @Override
    public void Activate() {

    }

    @Override
    public void DeActivate() {

    }

    public void Activated() {
        if (field_145850_b.field_72995_K) {
            // Only the rising edge of isActive calls this, so the sound starts once per
            // activation.
            Minecraft.func_71410_x().func_147118_V().func_147682_a(getSound());
        }
    }

    public void DeActivated() {

    }

    @Override
    public void onDataPacket(NetworkManager netManager, SPacketUpdateTileEntity pkt) {
        // The payload goes through handleUpdateTag, so packet and update-tag sync share one
        // reading path.
        if (!this.func_145837_r()) {
            handleUpdateTag(pkt.func_148857_g());
        }
    }

    @Override
    public SPacketUpdateTileEntity func_189518_D_() {
        NBTTagCompound syncData = new NBTTagCompound();
        syncData = this.func_189517_E_();
        // The packet carries the base update tag plus "active", with type 0.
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
        // The sound is positioned at this tile's block coordinates.
        return new SoundTile(this, RouterReborn.PULVERIZER_SOUND, 0.3F, 1.2F, true, 0,
                func_174877_v().func_177958_n(), func_174877_v().func_177956_o(), func_174877_v().func_177952_p());
    }

    public String getSoundName() {
        return "pulverizer";
    }

    @Override
    public boolean shouldPlaySound() {
        // The sound keeps playing only while active and while field_145846_f is false.
        return !field_145846_f && isActive;
    }
}
