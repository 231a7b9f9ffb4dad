/*
 * Holds up to 50000 units of CoFH RF energy in one EnergyStorage, offered on every side as both
 * receiver and provider. func_145841_b and func_145839_a save and load that buffer as NBT. The
 * same pair carries it through the update packet built by func_145844_m and read by onDataPacket.
 */
package com.calvelor.routerreborn.WIP.Blocks;

import cofh.api.energy.IEnergyProvider;
import cofh.api.energy.IEnergyReceiver;

import com.calvelor.routerreborn.API.BlockUtil;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.Packet;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;

public class TileEnergyStorage extends TileEntity implements IEnergyReceiver,IEnergyProvider{
    protected cofh.api.energy.EnergyStorage storage = new cofh.api.energy.EnergyStorage(50000);

    public TileEnergyStorage(){
        super();
    }
    @Override
    public void func_145839_a(NBTTagCompound nbt){
        super.func_145839_a(nbt);
        this.storage.readFromNBT(nbt);
    }
    @Override
    public void func_145841_b(NBTTagCompound nbt){
        super.func_145841_b(nbt);
        storage.writeToNBT(nbt);
    }
	/**
	 * The packet's compound is loaded by func_145839_a, the same reader used for saved data, so
	 * the packet and save formats stay identical.
	 */
	public void onDataPacket(NetworkManager net1, SPacketUpdateTileEntity pkt) {
		this.func_145839_a(pkt.func_148857_g());
	}

	public Packet func_145844_m() {
		NBTTagCompound syncData = new NBTTagCompound();
		this.func_145841_b(syncData);
		// The packet carries the position from field_174879_c and the number 0.
		return new SPacketUpdateTileEntity(this.field_174879_c, 0, syncData);
	}

    @Override
    public boolean canConnectEnergy(EnumFacing from) {
        return true;
    }

    @Override
    public int receiveEnergy(EnumFacing from, int maxReceive, boolean simulate) {
        int ret = storage.receiveEnergy(maxReceive, simulate);
        // The check looks only at the returned amount, so a simulated call that reports a nonzero
        // amount also triggers the block update and func_70296_d. A transfer of 0 triggers
        // neither.
        if(ret > 0){
        	BlockUtil.markBlockForUpdate(field_145850_b, field_174879_c);
            func_70296_d();
        }
        return ret;
    }

    @Override
    public int extractEnergy(EnumFacing from, int maxExtract, boolean simulate) {
        int ret = storage.extractEnergy(maxExtract, simulate);
        if(ret > 0){
        	BlockUtil.markBlockForUpdate(field_145850_b, field_174879_c);
            func_70296_d();
        }
        return ret;
    }

    @Override
    public int getEnergyStored(EnumFacing from) {
        // The side argument is ignored, so every face reports the one shared buffer.
        return storage.getEnergyStored();
    }

	@Override
	public int getMaxEnergyStored(EnumFacing from) {
		return storage.getMaxEnergyStored();
	}
}
