package com.calvelor.routerreborn.transfer;

/**
 * A store of energy that can be filled and drained.
 *
 * <p>This is what {@link Caps#ENERGY} hands out; {@link EnergyStorage} is the plain buffer
 * implementation.
 */
public interface IEnergyStorage {
    /**
     * Add energy to the storage.
     *
     * @param maxReceive the most to add
     * @param simulate   if true, nothing actually happens; only the return value says what *would* happen
     * @return how much was (or would be) added
     */
    int receiveEnergy(int maxReceive, boolean simulate);

    /**
     * Take energy out of the storage.
     *
     * @param maxExtract the most to take
     * @param simulate   if true, nothing actually happens; only the return value says what *would* happen
     * @return how much was (or would be) taken
     */
    int extractEnergy(int maxExtract, boolean simulate);

    /** @return the energy stored */
    int getEnergyStored();

    /** @return the most energy this storage can hold */
    int getMaxEnergyStored();

    /** @return whether energy can be taken out of this storage at all */
    boolean canExtract();

    /** @return whether energy can be added to this storage at all */
    boolean canReceive();
}
