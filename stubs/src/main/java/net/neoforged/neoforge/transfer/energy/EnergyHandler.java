// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.transfer.energy;

import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/**
 * A store of energy. Inserts and extracts take part in the given transaction: they are undone if
 * it rolls back.
 */
public interface EnergyHandler {
    /** The energy stored. */
    long getAmountAsLong();

    /** The most energy this handler can store. */
    long getCapacityAsLong();

    /** Inserts up to {@code amount}; returns the amount inserted. */
    int insert(int amount, TransactionContext transaction);

    /** Extracts up to {@code amount}; returns the amount extracted. */
    int extract(int amount, TransactionContext transaction);
}
