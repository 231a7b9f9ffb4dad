package com.calvelor.routerreborn.transfer;

/**
 * A plain energy buffer: a stored amount up to a capacity, with separate limits on how much one
 * call may add or take. A limit of zero shuts that direction off.
 */
public class EnergyStorage implements IEnergyStorage {
    protected int energy;
    protected int capacity;
    protected int maxReceive;
    protected int maxExtract;

    /** Both limits equal the capacity; starts empty. */
    public EnergyStorage(int capacity) {
        this(capacity, capacity, capacity, 0);
    }

    /** One limit for both directions; starts empty. */
    public EnergyStorage(int capacity, int maxTransfer) {
        this(capacity, maxTransfer, maxTransfer, 0);
    }

    /** Starts empty. */
    public EnergyStorage(int capacity, int maxReceive, int maxExtract) {
        this(capacity, maxReceive, maxExtract, 0);
    }

    /**
     * The starting energy is clamped to 0..capacity.
     */
    public EnergyStorage(int capacity, int maxReceive, int maxExtract, int energy) {
        this.capacity = capacity;
        this.maxReceive = maxReceive;
        this.maxExtract = maxExtract;
        this.energy = Math.max(0, Math.min(capacity, energy));
    }

    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        if (!canReceive() || maxReceive <= 0)
            return 0;

        // Example: capacity 1000 holding 900, limit 200, offered 500: 100 fits.
        int received = Math.min(Math.max(0, capacity - energy), Math.min(this.maxReceive, maxReceive));
        if (!simulate)
            energy += received;
        return received;
    }

    @Override
    public int extractEnergy(int maxExtract, boolean simulate) {
        if (!canExtract() || maxExtract <= 0)
            return 0;

        int extracted = Math.min(energy, Math.min(this.maxExtract, maxExtract));
        if (!simulate)
            energy -= extracted;
        return extracted;
    }

    @Override
    public int getEnergyStored() {
        return energy;
    }

    @Override
    public int getMaxEnergyStored() {
        return capacity;
    }

    @Override
    public boolean canExtract() {
        return maxExtract > 0;
    }

    @Override
    public boolean canReceive() {
        return maxReceive > 0;
    }
}
