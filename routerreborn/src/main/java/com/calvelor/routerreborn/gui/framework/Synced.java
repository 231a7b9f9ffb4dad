package com.calvelor.routerreborn.gui.framework;

import java.util.Objects;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

import org.jspecify.annotations.Nullable;

/**
 * A value kept in sync server →client (and optionally client →server).
 * The codec defines how to (de)serialize the value; the setter lets a client→server change
 * be applied on the server.
 */
public final class Synced<T> {

    final StreamCodec<? super RegistryFriendlyByteBuf, T> codec;
    private final Supplier<T> getter;
    private final @Nullable Consumer<T> setter;
    private final BiPredicate<T, T> equality;

    GuiModule owner;
    int key;

    // client-side mirror state
    boolean clientSide;
    T clientValue;

    // server-side change detection
    @Nullable T lastSent;
    boolean sentOnce;

    Synced(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
           Supplier<T> getter, @Nullable Consumer<T> setter, T initial,
           @Nullable BiPredicate<T, T> equality) {
        this.codec = codec;
        this.getter = getter;
        this.setter = setter;
        this.clientValue = initial;
        // A null predicate falls back to Objects.equals, so the value type needs a meaningful
        // equals or an explicit predicate.
        this.equality = equality != null ? equality : Objects::equals;
    }

    /** Current value — server reads the getter, client reads the synced mirror. */
    public T get() {
        return clientSide ? clientValue : getter.get();
    }

    /** Set a new value. Server applies it locally; client predicts locally and notifies the server. */
    public void set(T value) {
        if (clientSide) {
            // The client mirror updates first as a prediction, and the server's next sync
            // overwrites it. The owner must already be assigned here.
            this.clientValue = value;
            owner.menu().sendSyncedToServer(this, value);
        } else {
            // On the server a set goes through the setter. Without a setter the call does nothing.
            applyFromClient(value);
        }
    }

    void applyFromClient(T value) {
        if (setter != null) setter.accept(value);
    }

    boolean changedSinceLastSend() {
        T now = getter.get();
        // The sentOnce flag forces the first send even when the current value equals the initial
        // null lastSent.
        return !sentOnce || !equality.test(now, lastSent);
    }

    void markSent() {
        // The getter is read again here, and that snapshot becomes the baseline for the next
        // comparison.
        this.lastSent = getter.get();
        this.sentOnce = true;
    }
}
