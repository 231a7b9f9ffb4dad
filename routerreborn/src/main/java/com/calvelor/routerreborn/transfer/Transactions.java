package com.calvelor.routerreborn.transfer;

import net.neoforged.neoforge.transfer.transaction.Transaction;

/**
 * Helpers for opening transactions.
 */
final class Transactions {
    private Transactions() {
    }

    /**
     * Opens a nested transaction if one is already open, otherwise a root transaction.
     */
    static Transaction open() {
        // Nesting under the open transaction ties this one's changes to the outer commit or
        // rollback.
        if (Transaction.getLifecycle() == Transaction.Lifecycle.OPEN) {
            return Transaction.open(Transaction.getCurrentOpenedTransaction());
        }
        return Transaction.openRoot();
    }
}
