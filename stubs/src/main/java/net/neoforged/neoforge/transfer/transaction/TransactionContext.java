// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.transfer.transaction;

/**
 * A transaction as seen by the handlers that take part in it. Only {@link Transaction} implements it.
 */
public interface TransactionContext {
    /** Nesting depth: 0 for a root transaction, parent depth + 1 for a nested one. */
    int depth();
}
