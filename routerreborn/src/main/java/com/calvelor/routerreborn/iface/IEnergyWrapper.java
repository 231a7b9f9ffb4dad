package com.calvelor.routerreborn.iface;

import net.minecraft.core.Direction;

/** Adapter for pulling/pushing energy without coupling to a specific capability API. */
public interface IEnergyWrapper {
    boolean canExtract(Direction side);

    boolean canReceive(Direction side);

    /**
     * Every call names the side accessed. With simulate set, the amount is reported without moving
     * energy.
     */
    int extractEnergy(int maxExtract, Direction side, boolean simulate);

    int getEnergyStored(Direction side);

    int getMaxEnergyStored(Direction side);

    int receiveEnergy(int maxReceive, Direction side, boolean simulate);
}
