// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.network.registration;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** Registers payload kinds of one mod, for one network version. */
public final class PayloadRegistrar {
    private final String version;

    /** Host-internal: handed out by {@code RegisterPayloadHandlersEvent.registrar}. */
    public PayloadRegistrar(String version) {
        this.version = version;
    }

    /**
     * A registrar whose handlers run on {@code thread}: this one, as the stand-in has one thread
     * (handlers run as the payload is handled, enqueued work right after).
     */
    public PayloadRegistrar executesOn(HandlerThread thread) {
        return this;
    }

    /** Registers a payload the client sends and the server handles. */
    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        NetworkRegistry.register(new NetworkRegistry.Registration<>(type, codec, handler,
                NetworkRegistry.Flow.SERVERBOUND, version));
        return this;
    }

    /** Registers a payload the server sends and the client handles. */
    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        NetworkRegistry.register(new NetworkRegistry.Registration<>(type, codec, handler,
                NetworkRegistry.Flow.CLIENTBOUND, version));
        return this;
    }
}
