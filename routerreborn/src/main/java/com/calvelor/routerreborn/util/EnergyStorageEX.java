package com.calvelor.routerreborn.util;

import com.calvelor.routerreborn.transfer.EnergyStorage;

import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Adds raw setters that bypass the receive and extract rate limits of EnergyStorage, and saves and
 * loads all four values under an "energyStorage" child.
 */
public class EnergyStorageEX extends EnergyStorage {
	public EnergyStorageEX(int capacity) {
		super(capacity);
		
	}

	public EnergyStorageEX(int capacity, int maxTransfer) {
		super(capacity, maxTransfer);
	}

	public EnergyStorageEX(int capacity, int maxReceive, int maxExtract) {
		super(capacity, maxReceive, maxExtract);
	}

	public EnergyStorageEX(int capacity, int maxReceive, int maxExtract, int energy) {
		super(capacity, maxReceive, maxExtract, energy);
	}

	/**
	 * Ignores maxReceive but still caps at capacity, so with capacity 1000 and 950 stored, adding
	 * 100 leaves 1000.
	 */
	public void addEnergyUnchecked(int amount) {
		energy = Math.min(capacity, energy+amount);
	}

	/**
	 * Ignores maxExtract and floors at zero, so using 500 from 300 leaves 0.
	 */
	public void useEnergyUnchecked(int amount) {
		energy = Math.max(0, energy -amount);
	}

	/**
	 * Stored energy is not cut back, so it can sit above a lowered capacity until the next add
	 * clamps it.
	 */
	public void setCapacityUnchecked(int val) {
		capacity = val;
	}

	public void setEnergyStoredUnchecked(int rf) {
		this.energy = rf;
	}

	/**
	 * If the child is absent nothing changes, and any single missing key keeps its current value.
	 */
	public void readNBT(ValueInput in) {
		in.child("energyStorage").ifPresent(en -> {
			this.energy = en.getIntOr("energy", this.energy);
			this.capacity = en.getIntOr("capacity", this.capacity);
			this.maxExtract = en.getIntOr("maxExtract", this.maxExtract);
			this.maxReceive = en.getIntOr("maxReceive", this.maxReceive);
		});
	}

	public void writeNBT(ValueOutput out) {
		ValueOutput en = out.child("energyStorage");
		en.putInt("energy", this.energy);
		en.putInt("capacity", this.capacity);
		en.putInt("maxExtract", this.maxExtract);
		en.putInt("maxReceive", this.maxReceive);
		
	}
}
