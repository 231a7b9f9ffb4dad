// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.transfer.transaction;

import java.util.ArrayList;
import java.util.List;

import org.jspecify.annotations.Nullable;

/**
 * A transaction on the current thread. Transactions nest: {@link #openRoot()} starts the outermost
 * one, {@link #open(TransactionContext)} a nested one under the innermost open transaction. Closing
 * a transaction without {@link #commit()} rolls back every change journaled in it; committing a
 * nested one hands its changes to the parent, committing the root makes them final.
 */
public final class Transaction implements AutoCloseable, TransactionContext {
    public enum Lifecycle {
        /** No transaction is open on this thread. */
        NONE,
        /** A transaction is open and changes may be journaled in it. */
        OPEN,
        /** A transaction is running its close callbacks. */
        CLOSING,
        /** The root transaction has closed and is running its root-close callbacks. */
        ROOT_CLOSING
    }

    /** Called when the transaction it was registered on closes. */
    interface CloseCallback {
        void onClose(Transaction transaction, boolean committed);
    }

    private static final class State {
        final List<Transaction> stack = new ArrayList<>();
        /** Set while close callbacks run. */
        boolean closing;
        /** Number of root commits whose root-close actions are running. */
        int rootClosing;

        Lifecycle lifecycle() {
            if (!stack.isEmpty())
                return closing ? Lifecycle.CLOSING : Lifecycle.OPEN;
            return rootClosing > 0 ? Lifecycle.ROOT_CLOSING : Lifecycle.NONE;
        }
    }

    private static final ThreadLocal<State> STATE = ThreadLocal.withInitial(State::new);

    private final State state;
    private final int depth;
    private final List<CloseCallback> closeCallbacks = new ArrayList<>();
    /** Root transaction only: run after the root has closed with a commit. */
    private final List<Runnable> rootCommitCallbacks;
    private boolean open = true;

    private Transaction(State state, int depth, @Nullable Transaction root) {
        this.state = state;
        this.depth = depth;
        this.rootCommitCallbacks = root == null ? new ArrayList<>() : root.rootCommitCallbacks;
    }

    /**
     * Opens the outermost transaction of this thread.
     *
     * @throws IllegalStateException if a transaction is already open on this thread
     */
    public static Transaction openRoot() {
        State state = STATE.get();
        if (!state.stack.isEmpty())
            throw new IllegalStateException("A transaction is already open on this thread ("
                    + state.lifecycle() + "); use Transaction.open(parent) to nest");
        Transaction tx = new Transaction(state, 0, null);
        state.stack.add(tx);
        return tx;
    }

    /**
     * Opens a transaction nested in {@code parent}, which must be the innermost open transaction of
     * this thread; with a null parent, opens a root transaction.
     */
    public static Transaction open(@Nullable TransactionContext parent) {
        if (parent == null)
            return openRoot();
        State state = STATE.get();
        if (!(parent instanceof Transaction p) || p.state != state)
            throw new IllegalStateException("The parent transaction does not belong to this thread");
        if (state.lifecycle() != Lifecycle.OPEN)
            throw new IllegalStateException("Cannot open a nested transaction while " + state.lifecycle());
        if (!p.open || state.stack.isEmpty() || state.stack.get(state.stack.size() - 1) != p)
            throw new IllegalStateException("The parent is not the innermost open transaction");
        Transaction tx = new Transaction(state, p.depth + 1, state.stack.get(0));
        state.stack.add(tx);
        return tx;
    }

    /** The innermost open transaction of this thread, or null when none is open. */
    public static @Nullable Transaction getCurrentOpenedTransaction() {
        State state = STATE.get();
        return state.stack.isEmpty() ? null : state.stack.get(state.stack.size() - 1);
    }

    /** The transaction lifecycle of this thread. */
    public static Lifecycle getLifecycle() {
        return STATE.get().lifecycle();
    }

    @Override
    public int depth() {
        return depth;
    }

    /** Keeps the changes: a nested transaction passes them to its parent, the root makes them final. */
    public void commit() {
        close(true);
    }

    /** Rolls back the changes, unless {@link #commit()} has already closed this transaction. */
    @Override
    public void close() {
        if (open)
            close(false);
    }

    boolean isOpen() {
        return open;
    }

    /** Registers a callback run when this transaction closes (in reverse order of registration). */
    void addCloseCallback(CloseCallback callback) {
        if (!open)
            throw new IllegalStateException("Transaction is closed");
        closeCallbacks.add(callback);
    }

    /** Registers an action run once the root transaction has closed with a commit. */
    void addRootCommitCallback(Runnable callback) {
        rootCommitCallbacks.add(callback);
    }

    /** The open transaction at {@code depth} on this thread (this one or one of its parents). */
    Transaction atDepth(int depth) {
        return state.stack.get(depth);
    }

    private void close(boolean committed) {
        if (!open)
            throw new IllegalStateException("Transaction is already closed");
        if (state.stack.isEmpty() || state.stack.get(state.stack.size() - 1) != this)
            throw new IllegalStateException("Only the innermost open transaction can be closed");
        if (state.closing)
            throw new IllegalStateException("Cannot close a transaction while another one is closing");

        state.closing = true;
        RuntimeException failure = null;
        try {
            for (int i = closeCallbacks.size() - 1; i >= 0; i--) {
                CloseCallback callback = closeCallbacks.get(i);
                failure = run(() -> callback.onClose(this, committed), failure);
            }
        } finally {
            closeCallbacks.clear();
            open = false;
            state.stack.remove(state.stack.size() - 1);
            state.closing = false;
        }

        if (depth == 0) {
            List<Runnable> rootActions = new ArrayList<>(rootCommitCallbacks);
            rootCommitCallbacks.clear();
            if (committed && !rootActions.isEmpty()) {
                state.rootClosing++;
                try {
                    for (Runnable action : rootActions)
                        failure = run(action, failure);
                } finally {
                    state.rootClosing--;
                }
            }
        }
        if (failure != null)
            throw failure;
    }

    /** Runs {@code action}; returns {@code failure}, or what it threw (added to {@code failure} when there is one). */
    private static @Nullable RuntimeException run(Runnable action, @Nullable RuntimeException failure) {
        try {
            action.run();
        } catch (RuntimeException e) {
            if (failure == null)
                return e;
            failure.addSuppressed(e);
        }
        return failure;
    }

    @Override
    public String toString() {
        return "Transaction[depth=" + depth + (open ? ", open" : ", closed") + "]";
    }
}
