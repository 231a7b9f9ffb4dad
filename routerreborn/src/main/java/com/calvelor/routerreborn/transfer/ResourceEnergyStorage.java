package com.calvelor.routerreborn.transfer;

import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.transaction.Transaction;

/**
 * Presents an {@link EnergyHandler} as an {@link IEnergyStorage}, so that this mod can use any
 * other block's energy storage: the other direction of {@link EnergyStorageHandler}.
 *
 * <p>Each receive or extract runs in a transaction of its own (nested in the open one, if any). A
 * real change commits it; a simulation leaves it uncommitted, so closing it rolls the change back.
 */
final class ResourceEnergyStorage implements IEnergyStorage {
    private final EnergyHandler handler;

    private ResourceEnergyStorage(EnergyHandler handler) {
        this.handler = handler;
    }

    /**
     * One of this mod's own storages, handed out through {@link EnergyStorageHandler}, comes back
     * as the storage itself rather than wrapped twice.
     */
    static IEnergyStorage of(EnergyHandler handler) {
        if (handler instanceof EnergyStorageHandler adapter)
            return adapter.storage();
        return new ResourceEnergyStorage(handler);
    }

    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        if (maxReceive <= 0)
            return 0;

        try (Transaction transaction = Transactions.open()) {
            int inserted = handler.insert(maxReceive, transaction);
            if (!simulate)
                transaction.commit();
            return inserted;
        }
    }

    @Override
    public int extractEnergy(int maxExtract, boolean simulate) {
        if (maxExtract <= 0)
            return 0;

        try (Transaction transaction = Transactions.open()) {
            int extracted = handler.extract(maxExtract, transaction);
            if (!simulate)
                transaction.commit();
            return extracted;
        }
    }

    @Override
    public int getEnergyStored() {
        // Amounts beyond an int are capped.
        return (int) Math.min(Integer.MAX_VALUE, handler.getAmountAsLong());
    }

    @Override
    public int getMaxEnergyStored() {
        return (int) Math.min(Integer.MAX_VALUE, handler.getCapacityAsLong());
    }

    /**
     * An EnergyHandler does not say which ways it works, so this asks whether a single unit could
     * be taken right now. An empty source therefore reads as one that cannot extract.
     */
    @Override
    public boolean canExtract() {
        return extractEnergy(1, true) > 0;
    }

    /**
     * As {@link #canExtract}: whether a single unit could be added right now, so a full storage
     * reads as one that cannot receive.
     */
    @Override
    public boolean canReceive() {
        return receiveEnergy(1, true) > 0;
    }

    @Override
    public String toString() {
        return "ResourceEnergyStorage[" + handler + "]";
    }
}
