// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.transfer;

import net.neoforged.neoforge.transfer.item.ItemResource;

/** Argument checks shared by the handlers. */
public final class TransferPreconditions {
    private TransferPreconditions() {
    }

    /** @throws IllegalArgumentException if {@code amount} is negative */
    public static void checkNonNegative(int amount) {
        if (amount < 0)
            throw new IllegalArgumentException("Expected a non-negative amount, got " + amount);
    }

    /** @throws IllegalArgumentException if {@code resource} is empty or {@code amount} is negative */
    public static void checkNonEmptyNonNegative(ItemResource resource, int amount) {
        if (resource.isEmpty())
            throw new IllegalArgumentException("Expected a non-empty resource");
        checkNonNegative(amount);
    }
}
