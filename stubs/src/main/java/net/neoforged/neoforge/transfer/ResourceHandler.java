// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.transfer;

import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/**
 * Storage of resources of type {@code T} in indexed positions. Inserts and extracts take part in
 * the given transaction: they are undone if it rolls back.
 */
public interface ResourceHandler<T> {
    /** Number of indices. */
    int size();

    /** The resource at {@code index}, or the empty resource when there is none. */
    T getResource(int index);

    /** The amount at {@code index}. */
    long getAmountAsLong(int index);

    /** How much of {@code resource} the given index can hold. */
    long getCapacityAsLong(int index, T resource);

    /** Whether {@code resource} may be held at {@code index} at all. */
    boolean isValid(int index, T resource);

    /** Inserts up to {@code amount} of {@code resource} at {@code index}; returns the amount inserted. */
    int insert(int index, T resource, int amount, TransactionContext transaction);

    /** Extracts up to {@code amount} of {@code resource} from {@code index}; returns the amount extracted. */
    int extract(int index, T resource, int amount, TransactionContext transaction);
}
