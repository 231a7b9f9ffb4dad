/*
 * Gives one face of an energy tile its own IEnergyStorage by forwarding every energy call to an
 * IEnergyWrapper together with the direction fixed at construction. The item-filter members
 * required by AbstractConduitConnector are inert here: there are no slots, every item is rejected,
 * keep-stock is off and the setters ignore their input.
 */
package com.calvelor.routerreborn.util;

import com.calvelor.routerreborn.iface.IEnergyWrapper;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractConduitConnector;
import com.calvelor.routerreborn.transfer.IEnergyStorage;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

public class EnergyFilter extends AbstractConduitConnector implements IEnergyStorage {

	final private IEnergyWrapper wrapper;
	/**
	 * Sent with every wrapper call, so one wrapper can answer differently per side.
	 */
	final Direction dir;

	public EnergyFilter(Direction dir, IEnergyWrapper energyTile) {
		this.wrapper = energyTile;
		this.dir = dir;
	}

	/**
	 * Returns this object itself, since it implements the storage interface.
	 */
	public IEnergyStorage getEnergyCapability() {
		return this;
	}

	@Override
	public boolean canExtract() {
		return wrapper.canExtract(dir);
	}

	@Override
	public boolean canReceive() {
		return wrapper.canReceive(dir);
	}

	@Override
	public boolean checkFilter(ItemStack item) {
		return false;
	}

	@Override
	public int checkKeepStock(ItemStack item, List<ItemStack> itemsOrg) {
		return 0;
	}

	@Override
	public int extractEnergy(int maxExtract, boolean simulate) {
		return wrapper.extractEnergy(maxExtract, dir, simulate);
	}

	@Override
	public int getEnergyStored() {
		return wrapper.getEnergyStored(dir);
	}

	@Override
	public boolean getKeepStock() {
		return false;
	}

	@Override
	public int getMaxEnergyStored() {
		return wrapper.getMaxEnergyStored(dir);
	}

	@Override
	public ItemStack getSlot(int index) {
		// Returns an empty stack for any index, consistent with the zero slot count below.
		return ItemStack.EMPTY;
	}

	@Override
	public int getSlotCount() {
		return 0;
	}

	@Override
	public boolean getUseMeta() {
		return false;
	}

	@Override
	public boolean getUseOreDict() {
		return false;
	}

	@Override
	public boolean getWhiteList() {

		return false;
	}

	@Override
	public int receiveEnergy(int maxReceive, boolean simulate) {
		return wrapper.receiveEnergy(maxReceive, dir, simulate);
	}

	@Override
	public void setKeepStock(boolean isKeepStock) {

	}

	@Override
	public void setSlot(int slot, ItemStack stack) {

	}

	@Override
	public void setUseMeta(boolean useMeta) {

	}

	@Override
	public void setUseOreDict(boolean useOreDict) {

	}

	@Override
	public void setWhiteList(boolean whiteList) {

	}

}
