package com.calvelor.routerreborn.transfer;

import net.neoforged.neoforge.transfer.TransferPreconditions;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/**
 * Presents an {@link IEnergyStorage} as an {@link EnergyHandler}, so that anything written against
 * the transfer API can use it.
 *
 * <p>{@code IEnergyStorage} has no transactions, so all that is tracked is the running inserted
 * and extracted totals. A snapshot is therefore just the {@code {inserted, extracted}} pair,
 * applied through {@code receiveEnergy} and {@code extractEnergy} on an outermost commit.
 */
final class EnergyStorageHandler extends SnapshotJournal<int[]> implements EnergyHandler {
    private final IEnergyStorage storage;

    /**
     * At most one of inserted and extracted is non-zero, because each method refuses while the
     * other direction is pending.
     */
    private int inserted;
    private int extracted;

    EnergyStorageHandler(IEnergyStorage storage) {
        this.storage = storage;
    }

    IEnergyStorage storage() {
        return storage;
    }

    @Override
    public long getAmountAsLong() {
        // Summed as long so the running totals cannot overflow int, and never reported below zero.
        return Math.max(0L, (long) storage.getEnergyStored() + inserted - extracted);
    }

    @Override
    public long getCapacityAsLong() {
        return storage.getMaxEnergyStored();
    }

    @Override
    public int insert(int amount, TransactionContext transaction) {
        TransferPreconditions.checkNonNegative(amount);

        if (amount == 0 || extracted > 0 || !storage.canReceive())
            return 0;

        // Simulate the whole pending total, so the storage's limit applies to everything inserted
        // in this transaction; only the part beyond what is already pending is new.
        int offer = storage.receiveEnergy(inserted + amount, true);
        // Example: inserted 30, amount 50, storage would take 60 of the 80 offered: delta =
        // min(50, 60 - 30) = 30.
        int delta = Math.min(amount, Math.max(0, offer - inserted));
        if (delta <= 0)
            return 0;

        // The snapshot is taken before the counter changes, so a rollback restores the earlier
        // totals.
        updateSnapshots(transaction);
        inserted += delta;
        return delta;
    }

    @Override
    public int extract(int amount, TransactionContext transaction) {
        TransferPreconditions.checkNonNegative(amount);

        if (amount == 0 || inserted > 0 || !storage.canExtract())
            return 0;

        // Same as insert: simulate the whole pending total and keep only the new part.
        int offer = storage.extractEnergy(extracted + amount, true);
        int delta = Math.min(amount, Math.max(0, offer - extracted));
        if (delta <= 0)
            return 0;

        updateSnapshots(transaction);
        extracted += delta;
        return delta;
    }

    @Override
    protected int[] createSnapshot() {
        return new int[] {inserted, extracted};
    }

    @Override
    protected void revertToSnapshot(int[] snapshot) {
        inserted = snapshot[0];
        extracted = snapshot[1];
    }

    @Override
    protected void onRootCommit(int[] originalState) {
        int toInsert = inserted;
        int toExtract = extracted;

        // Cleared before touching the storage, so the next transaction starts from zero even if a
        // storage call throws.
        inserted = 0;
        extracted = 0;

        if (toInsert > 0)
            storage.receiveEnergy(toInsert, false);
        if (toExtract > 0)
            storage.extractEnergy(toExtract, false);
    }

    @Override
    public String toString() {
        return "EnergyStorageHandler[" + storage + "]";
    }
}
