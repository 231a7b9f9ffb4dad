// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.network.registration;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Registers payload kinds of one mod, for one network version. Immutable: {@link #executesOn}
 * returns a registrar with the other handler thread.
 */
public final class PayloadRegistrar {
    private final String version;
    private final HandlerThread thread;

    /** Host-internal: handed out by {@code RegisterPayloadHandlersEvent.registrar}. */
    public PayloadRegistrar(String version) {
        this(version, HandlerThread.MAIN);
    }

    private PayloadRegistrar(String version, HandlerThread thread) {
        this.version = version;
        this.thread = thread;
    }

    /** A registrar whose handlers run on {@code thread}. */
    public PayloadRegistrar executesOn(HandlerThread thread) {
        return new PayloadRegistrar(version, thread);
    }

    /** Registers a payload the client sends and the server handles. */
    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        NetworkRegistry.register(new NetworkRegistry.Registration<>(type, codec, handler,
                NetworkRegistry.Flow.SERVERBOUND, thread, version));
        return this;
    }

    /** Registers a payload the server sends and the client handles. */
    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        NetworkRegistry.register(new NetworkRegistry.Registration<>(type, codec, handler,
                NetworkRegistry.Flow.CLIENTBOUND, thread, version));
        return this;
    }

    public String version() {
        return version;
    }

    public HandlerThread thread() {
        return thread;
    }
}
