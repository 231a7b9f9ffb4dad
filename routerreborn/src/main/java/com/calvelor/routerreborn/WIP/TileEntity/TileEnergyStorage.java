/*
 * Tile entity holding a one-million-unit energy buffer that any side may fill or drain. Each
 * transfer that moves a nonzero amount marks the block for update and the tile as changed. The
 * buffer is saved in the tile's NBT. The same NBT travels in the update packet and is loaded back
 * on arrival.
 */
package com.calvelor.routerreborn.WIP.TileEntity;

import cofh.api.energy.IEnergyProvider;
import cofh.api.energy.IEnergyReceiver;

import com.calvelor.routerreborn.lib.util.BlockUtil;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;

public class TileEnergyStorage extends TileEntity implements IEnergyReceiver, IEnergyProvider {
    protected cofh.api.energy.EnergyStorage storage;

    public TileEnergyStorage() {
        super();
        storage = new cofh.api.energy.EnergyStorage(1000000);
    }
    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        storage.readFromNBT(nbt);
    }

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound nbt) {
        nbt = super.func_189515_b(nbt);
        storage.writeToNBT(nbt);
        return nbt;
    }


    /**
     * Loads the packet's compound through the normal NBT read, so this copy's buffer takes the
     * sender's stored value.
     */
    public void onDataPacket(NetworkManager net1, SPacketUpdateTileEntity pkt) {
        func_145839_a(pkt.func_148857_g());
    }


    public SPacketUpdateTileEntity func_189518_D_() {
        NBTTagCompound syncData = new NBTTagCompound();
        func_189515_b(syncData);
        return new SPacketUpdateTileEntity(field_174879_c,0, syncData);
    }

    @Override
    public boolean canConnectEnergy(EnumFacing from) {
        return true;
    }

    @Override
    public int receiveEnergy(EnumFacing from, int maxReceive, boolean simulate) {

        // Simulated calls that report a nonzero amount also trigger the block update and the
        // changed mark.
        int ret = storage.receiveEnergy(maxReceive,simulate);
        if (ret>0) {
            BlockUtil.markBlockForUpdate(field_145850_b,field_174879_c);
            this.func_70296_d();
        }
        return ret;
    }

    @Override
    public int extractEnergy(EnumFacing from, int maxExtract, boolean simulate) {

        int ret = storage.extractEnergy(maxExtract,simulate);
        if (ret>0) {
            BlockUtil.markBlockForUpdate(field_145850_b,field_174879_c);
            this.func_70296_d();
        }
        return ret;
    }

    @Override
    public int getEnergyStored(EnumFacing from) {
        return storage.getEnergyStored();
    }

    @Override
    public int getMaxEnergyStored(EnumFacing from) {
        return storage.getMaxEnergyStored();
    }
}
