// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.transfer.transaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of a handler whose state takes part in transactions. Before each change the handler calls
 * {@link #updateSnapshots}: the first call in a transaction stores a snapshot of the state as it
 * was. When that transaction is rolled back the snapshot is restored; when a nested transaction
 * commits, its snapshot passes to the parent (unless the parent already holds an older one); when
 * the root commits, {@link #onRootCommit} receives the state from before the root transaction.
 *
 * @param <T> the snapshot type
 */
public abstract class SnapshotJournal<T> {
    /** Marks "no snapshot at this depth", so that a snapshot may itself be null. */
    private static final Object NONE = new Object();

    /** Snapshot per transaction depth, {@link #NONE} where this journal has none. */
    private final List<Object> snapshots = new ArrayList<>();

    protected SnapshotJournal() {
    }

    /** Returns a snapshot of the current state, independent of later changes. */
    protected abstract T createSnapshot();

    /** Restores the state captured in {@code snapshot}. */
    protected abstract void revertToSnapshot(T snapshot);

    /**
     * Called once the root transaction has committed, after it closed, with the state from before
     * the root transaction. Handlers that buffer their changes apply them here.
     */
    protected void onRootCommit(T originalState) {
    }

    /**
     * Records the current state in {@code transaction} unless this journal already holds a snapshot
     * for it. Call before every change of the state.
     *
     * @throws IllegalStateException if {@code transaction} is not the innermost open transaction
     */
    public void updateSnapshots(TransactionContext transaction) {
        if (!(transaction instanceof Transaction tx) || !tx.isOpen())
            throw new IllegalStateException("Not an open transaction: " + transaction);
        if (Transaction.getCurrentOpenedTransaction() != tx || Transaction.getLifecycle() != Transaction.Lifecycle.OPEN)
            throw new IllegalStateException("Changes must be journaled in the innermost open transaction, not " + tx);
        int depth = tx.depth();
        while (snapshots.size() <= depth)
            snapshots.add(NONE);
        if (snapshots.get(depth) == NONE) {
            snapshots.set(depth, createSnapshot());
            tx.addCloseCallback(this::onClose);
        }
    }

    @SuppressWarnings("unchecked")
    private void onClose(Transaction tx, boolean committed) {
        int depth = tx.depth();
        T snapshot = (T) snapshots.get(depth);
        snapshots.set(depth, NONE);
        while (!snapshots.isEmpty() && snapshots.get(snapshots.size() - 1) == NONE)
            snapshots.remove(snapshots.size() - 1);

        if (!committed) {
            revertToSnapshot(snapshot);
        } else if (depth > 0) {
            while (snapshots.size() < depth)
                snapshots.add(NONE);
            // If the parent has no snapshot yet, the state from before this transaction is the one
            // to restore when the parent rolls back; otherwise the parent's older one stays.
            if (snapshots.get(depth - 1) == NONE) {
                snapshots.set(depth - 1, snapshot);
                tx.atDepth(depth - 1).addCloseCallback(this::onClose);
            }
        } else {
            tx.addRootCommitCallback(() -> onRootCommit(snapshot));
        }
    }
}
