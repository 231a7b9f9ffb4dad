/*
 * A ticking tile entity that stores energy and pushes it to adjacent IEnergyReceiver tiles,
 * caching at most one per facing index in out. The cache is filled by onNeighborBlockChange on the
 * first server tick that passes the world check after load, and afterwards neighbour callbacks
 * update it. On every server tick TransmitEnergy splits stored energy evenly among the receivers
 * that accept it. Pushed and externally extracted amounts build up in tmpRFT, which every 20 ticks
 * is averaged into RFTick. Only the stored energy is written to NBT.
 */
package com.calvelor.routerreborn.API.energy;

import cofh.api.energy.EnergyStorage;
import cofh.api.energy.IEnergyProvider;
import cofh.api.energy.IEnergyReceiver;

import com.calvelor.routerreborn.lib.util.BlockUtil;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public class TileEnergyProducerBase extends TileEntity implements ITickable, ITileBlockUpdate, IEnergyProvider {

	protected EnergyStorage storage = new EnergyStorage(32000);
	protected IEnergyReceiver[] out = new IEnergyReceiver[6];
	protected boolean hadInit = false;
	/**
	 * Gives the facing for the vector pos1 minus pos2, which points from the neighbour back to
	 * this block. That is why callers take the opposite facing to index out.
	 */
	public static EnumFacing getFaceFromPos(BlockPos pos1, BlockPos pos2) {
		EnumFacing ret = EnumFacing.func_176737_a(pos1.func_177958_n() - pos2.func_177958_n(), pos1.func_177956_o() - pos2.func_177956_o(), pos1.func_177952_p() - pos2.func_177952_p());
		return ret;
	}

	protected int RFTick = 0;
	protected int tmpRFT = 0;

	@Override
	public void onChunkUnload() {
		super.onChunkUnload();
	}

	@Override
	public void onLoad() {
		// Clearing hadInit makes the next server tick rescan all six neighbours.
		hadInit = false;
		BlockUtil.markBlockForUpdate(this.field_145850_b, this.field_174879_c);
		super.onLoad();
	}

	public void func_73660_a() {
		if (!this.field_145850_b.field_72995_K) {
			if (!hadInit && this.field_145850_b.func_175697_a(this.field_174879_c, 10)) {
				hadInit = true;
				onNeighborBlockChange(this.field_145850_b, this.field_174879_c, null, null);
			}
			if (this.field_145850_b.func_82737_E() % 20 == 0) {
				RFTick = tmpRFT / 20;
				tmpRFT = 0;
			}

			TransmitEnergy();
		}
	}

	/**
	 * Worked example: max extract 200, 1000 stored, two receivers that simulate accepting 150 and
	 * 50. Then total is 200 and count is 2, so the share is min(100, 100, 500) = 100. The real
	 * pass offers 100 to each receiver, they take 100 and 50, and 150 is extracted.
	 */
	void TransmitEnergy() {
		int max = storage.getMaxExtract();
		int total = 0;
		int count = 0;
		for (int i = 0; i < out.length; i++) {
			IEnergyReceiver t = out[i];
			if (t != null) {
				// Each receiver is offered energy on its own side that faces this block, which is
				// the opposite of facing i.
				int ret = t.receiveEnergy(EnumFacing.field_82609_l[i].func_176734_d(), max, true);
				total += ret;
				if (ret > 0)
					count++;
			}
		}
		if (count == 0)
			return;
		if (total == 0)
			return;
		max = Math.min(total / count, max / count);
		max = Math.min(max, storage.getEnergyStored() / count);
		for (int i = 0; i < out.length; i++) {
			IEnergyReceiver t = out[i];
			if (t != null) {
				int ret = t.receiveEnergy(EnumFacing.field_82609_l[i].func_176734_d(), max, false);
				tmpRFT += ret;
				if (ret > 0) {
					storage.extractEnergy(ret, false);
				}
			}
		}
	}

	
	@Override
	public void onNeighborTileChange(IBlockAccess world, BlockPos pos, BlockPos neighbor) {
		EnumFacing f = getFaceFromPos(pos, neighbor);
		// A cached receiver on that side is kept as it is, so the lookup below runs only for an
		// empty slot or for a tile whose func_145837_r returns true. Unlike onNeighborBlockChange,
		// this path never calls canConnectEnergy.
		IEnergyReceiver r = out[f.func_176734_d().ordinal()];
		if (r != null && !((TileEntity) r).func_145837_r()) {
			return;
		}
		if (neighbor != null && world != null) {
			TileEntity t = world.func_175625_s(neighbor);
			if (t instanceof IEnergyReceiver) {
				out[f.func_176734_d().ordinal()] = (IEnergyReceiver) t;
			}
			else {
				out[f.func_176734_d().ordinal()] = null;
			}
		}
	}

	/**
	 * Rescans all six sides and caches a neighbour only if it is an IEnergyReceiver that accepts a
	 * connection on its side facing this block. state and neighborBlock are never read, which is
	 * why the tick can pass null for both.
	 */
	@Override
	public void onNeighborBlockChange(World world, BlockPos pos, IBlockState state, Block neighborBlock) {
		for (EnumFacing facing : EnumFacing.field_82609_l) {
			TileEntity t = world.func_175625_s(pos.func_177972_a(facing));
			if (t instanceof IEnergyReceiver) {
				if (((IEnergyReceiver) t).canConnectEnergy(facing.func_176734_d())) {
					out[facing.ordinal()] = (IEnergyReceiver) t;
				}
				else {
					out[facing.ordinal()] = null;
				}
			}
			else {
				out[facing.ordinal()] = null;
			}
		}
	}

	@Override
	public NBTTagCompound func_189515_b(NBTTagCompound compound) {
		compound = super.func_189515_b(compound);
		storage.writeToNBT(compound);
		return compound;
	}

	@Override
	public void func_145839_a(NBTTagCompound compound) {
		super.func_145839_a(compound);
		storage.readFromNBT(compound);
	}

	@Override
	public int getEnergyStored(EnumFacing from) {
		return storage.getEnergyStored();
	}

	@Override
	public int getMaxEnergyStored(EnumFacing from) {
		return storage.getMaxEnergyStored();
	}

	@Override
	public boolean canConnectEnergy(EnumFacing from) {
		return true;
	}

	/**
	 * Energy that others pull out also counts toward RFTick, but simulated pulls do not.
	 */
	@Override
	public int extractEnergy(EnumFacing from, int maxExtract, boolean simulate) {
		int res = storage.extractEnergy(maxExtract, simulate);
		if(res > 0 && !simulate)
			this.tmpRFT += res;
		return res;
	}

}
