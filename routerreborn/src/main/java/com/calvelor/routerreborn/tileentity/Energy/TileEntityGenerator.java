/*
 * Runs a fuel-burning generator on top of TileGeneratorBase. This class rates fuel at 1.2 times
 * the vanilla furnace burn time, accepts only items with a positive burn time, and picks the lit
 * or unlit block. On the side where field_72995_K is false, it also pushes stored energy into an
 * energy item in slot 1. Each update first reacts to a change of isActive through act, then forces
 * ENERGY_TICK to 60 before the base update. The active flag is synced to clients through the
 * update tag and packet, where turning active starts the generator sound.
 */
package com.calvelor.routerreborn.TileEntity.Energy;

import cofh.api.energy.IEnergyContainerItem;

import com.calvelor.routerreborn.API.energy.TileGeneratorBase;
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

public class TileEntityGenerator extends TileGeneratorBase implements ISoundSource {

    /**
     * Holds the last isActive value seen by the update. Because it starts false, a tile loaded as
     * active fires Activated on its first tick.
     */
    boolean act = false;

    public TileEntityGenerator() {
        super();
        // Defaults: 100000 capacity and 1000 transfer.
        constructor(100000, 1000);
    }

    public TileEntityGenerator(int storage, int maxtransfer) {
        // The sizes go to the base constructor and are applied to storage again by constructor.
        super(storage, maxtransfer);
        constructor(storage, maxtransfer);
    }

    void constructor(int storage, int maxtransfer) {
        this.storage.setCapacity(storage);
        this.storage.setMaxTransfer(maxtransfer);
        // This value lasts only until the first update with field_72995_K false, which overwrites
        // it with 60.
        ENERGY_TICK = 20;
        this.setCustomInventoryName("Generator");
    }

    @Override
    public void func_73660_a() {
        // This block runs once per change of isActive. A switch to active calls Activated, and
        // func_70296_d runs on either change when field_72995_K is false.
        if (act != this.isActive) {
            act = this.isActive;
            if (act) {
                this.Activated();
            }
            if (!this.field_145850_b.field_72995_K) {
                this.func_70296_d();
            }
        }

        // The return comes before the base update, so when field_72995_K is set the base update
        // never runs from here.
        if (field_145850_b.field_72995_K) return;
        // This is reassigned on every tick before the base update, so the base always sees 60
        // regardless of the constructor's 20.
        ENERGY_TICK = 60;
        super.func_73660_a();
        // Charge an energy item in slot 1 from internal storage
        if (itemStacks[1] != null) {

            ItemStack rfItem = itemStacks[1];
            if (rfItem.func_77973_b() instanceof IEnergyContainerItem) {
                // An empty store offers nothing. The return ends the update, which is harmless
                // because charging is the last step.
                if (storage.getEnergyStored() <= 0)
                    return;
                // The offer is capped by getMaxExtract and by the stored amount. Example: 300
                // stored with a limit of 1000 offers 300.
                int max = Math.min(storage.getMaxExtract(), storage.getEnergyStored());
                // The transfer is real, not simulated. The return value is how much the item
                // actually accepted.
                int ret = ((IEnergyContainerItem) rfItem.func_77973_b()).receiveEnergy(rfItem, max, false);
                if (ret > 0) {
                    // Only the accepted amount leaves storage. Continuing the example, if the item
                    // takes 120, storage drops from 300 to 180.
                    storage.modifyEnergyStored(0 - ret);
                }
            }
        }
    }

    @Override
    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);

    }


    @Override
    public Block getActiveBlock() {
        return RouterReborn.lit_generator;
    }

    @Override
    public Block getInActiveBlock() {
        return RouterReborn.generator;
    }

    @Override
    public int getBurnTime(ItemStack item) {
        // Items with no vanilla burn time give 0. Otherwise the cast truncates, so a fuel worth
        // 200 becomes 240 and one worth 5 becomes 6.
        int time = net.minecraft.tileentity.TileEntityFurnace.func_145952_a(item);
        if (time > 0) {
            return (int) (time * 1.2);
        }
        return 0;
    }

    @Override
    public boolean func_94041_b(int index, ItemStack stack) {
        // The slot index is ignored. Any slot accepts only items with a positive vanilla burn
        // time.
        if (net.minecraft.tileentity.TileEntityFurnace.func_145952_a(stack) > 0) {
            return true;
        }
        return false;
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
            // A new wrapper is made on each call. Reachable slots per face follow this tile's
            // sided-inventory methods.
            SidedInvWrapper ith = new SidedInvWrapper(this, facing);
            return (T) ith;
        }
        return super.getCapability(capability, facing);
    }

    @Override
    public void Activated() {
        if (field_145850_b.field_72995_K) {
            // Only the rising edge of isActive calls this, so the sound starts once per
            // activation.
            Minecraft.func_71410_x().func_147118_V().func_147682_a(getSound());
        }
    }

    @Override
    public void DeActivated() {

    }


    public void onDataPacket(NetworkManager netManager, SPacketUpdateTileEntity pkt) {
        // The payload is routed through handleUpdateTag, so packet and update-tag sync read alike.
        if (!this.func_145837_r()) {
            handleUpdateTag(pkt.func_148857_g());
        }
    }

    public SPacketUpdateTileEntity func_189518_D_() {
        NBTTagCompound syncData = new NBTTagCompound();
        syncData = this.func_189517_E_();
        // The packet carries the base update tag plus "active", with type 0.
        return new SPacketUpdateTileEntity(field_174879_c, 0, syncData);
    }

    @Override
    public void handleUpdateTag(NBTTagCompound tag) {
        super.handleUpdateTag(tag);
        // This reads the key written in func_189517_E_. A missing key gives false.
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
        return new SoundTile(this, RouterReborn.GENERATOR_SOUND, 0.7F, 1.2F, true, 0,
                func_174877_v().func_177958_n(), func_174877_v().func_177956_o(), func_174877_v().func_177952_p());
    }

    public String getSoundName() {
        return "generator";
    }

    @Override
    public boolean shouldPlaySound() {
        // The sound keeps playing only while active and while field_145846_f is false.
        return !field_145846_f && isActive;
    }

}
