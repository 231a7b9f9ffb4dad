package com.calvelor.routerreborn.network;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jspecify.annotations.Nullable;

/**
 * A wrapper around {@link IPayloadContext} that gives the packet classes a
 * {@code ctx.getSender()} / {@code ctx.setPacketHandled(true)} API. Exposed to
 * the packet handlers; only {@link NetworkHandler} constructs it around the
 * NeoForge context.
 */
public final class PacketContext {

    private final IPayloadContext ctx;

    PacketContext(IPayloadContext ctx) {
        this.ctx = ctx;
    }

    /** The sending player on the server, or {@code null} if absent / client-side. */
    public @Nullable ServerPlayer getSender() {
        // Anything that is not a ServerPlayer gives null, which is always the case for packets
        // handled on the client.
        return ctx.player() instanceof ServerPlayer sp ? sp : null;
    }

    /**
     * The work runs later on the main thread, not on the calling network thread.
     */
    public void enqueueWork(Runnable work) {
        ctx.enqueueWork(work);
    }

    /** No-op; retained for source compatibility. */
    public void setPacketHandled(boolean handled) {}
}
