// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.network.registration;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import io.netty.buffer.Unpooled;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Host-internal: the payload kinds registered through {@link PayloadRegistrar}, per direction, and
 * the encoding and handling of payloads. A payload is encoded with its registered codec into the
 * bytes of a {@link RegistryFriendlyByteBuf}; the receiving side decodes those bytes (all of them
 * must be read) and calls the handler. Work the handler enqueues runs right after it returns, on
 * the receiving side's thread.
 */
public final class NetworkRegistry {
    /** Direction of a payload. */
    public enum Flow {
        /** Client to server. */
        SERVERBOUND,
        /** Server to client. */
        CLIENTBOUND
    }

    /** One registered payload kind. */
    public record Registration<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, Flow flow, String version) {
    }

    private static final Map<Flow, Map<Identifier, Registration<?>>> REGISTRATIONS = new EnumMap<>(Flow.class);

    static {
        for (Flow flow : Flow.values())
            REGISTRATIONS.put(flow, new LinkedHashMap<>());
    }

    private NetworkRegistry() {
    }

    /** @throws IllegalStateException if a payload with this id is already registered for this direction */
    static synchronized void register(Registration<?> registration) {
        Map<Identifier, Registration<?>> map = REGISTRATIONS.get(registration.flow());
        Identifier id = registration.type().id();
        if (map.containsKey(id))
            throw new IllegalStateException("Payload " + id + " is already registered " + registration.flow());
        map.put(id, registration);
    }

    /** The registrations of one direction, in registration order. */
    public static synchronized List<Registration<?>> getAll(Flow flow) {
        return List.copyOf(REGISTRATIONS.get(flow).values());
    }

    private static synchronized Registration<?> require(Flow flow, Identifier id) {
        Registration<?> registration = REGISTRATIONS.get(flow).get(id);
        if (registration == null)
            throw new IllegalStateException("Payload " + id + " is not registered " + flow);
        return registration;
    }

    /**
     * Encodes {@code payload} with the codec registered for its type in direction {@code flow}.
     *
     * @return the encoded bytes
     * @throws IllegalStateException if the payload's type is not registered for that direction
     */
    public static byte[] encode(Flow flow, CustomPacketPayload payload, RegistryAccess registryAccess) {
        Registration<?> registration = require(flow, payload.type().id());
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), registryAccess);
        encodeWith(registration, buf, payload);
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        buf.release();
        return bytes;
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void encodeWith(Registration<T> registration, RegistryFriendlyByteBuf buf,
            CustomPacketPayload payload) {
        registration.codec().encode(buf, (T) payload);
    }

    /**
     * Decodes payload {@code id} from {@code data} and hands it to its handler, with
     * {@code receiver} as the context's player.
     *
     * @throws IllegalStateException if the payload is not registered for {@code flow}, or its
     *                               codec leaves bytes unread
     */
    public static void handle(Flow flow, Identifier id, byte[] data, Player receiver, RegistryAccess registryAccess) {
        handleWith(require(flow, id), data, receiver, registryAccess);
    }

    private static <T extends CustomPacketPayload> void handleWith(Registration<T> registration, byte[] data, Player receiver,
            RegistryAccess registryAccess) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(data), registryAccess);
        T payload;
        try {
            payload = registration.codec().decode(buf);
            if (buf.readableBytes() > 0)
                throw new IllegalStateException("Payload " + registration.type().id() + " was larger than its codec read: "
                        + buf.readableBytes() + " bytes extra");
        } finally {
            buf.release();
        }
        Context context = new Context(receiver);
        registration.handler().handle(payload, context);
        context.runQueued();
    }

    /** The context of one received payload. */
    private static final class Context implements IPayloadContext {
        private final Player player;
        private final List<Runnable> queued = new ArrayList<>();

        Context(Player player) {
            this.player = player;
        }

        @Override
        public Player player() {
            return player;
        }

        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            CompletableFuture<Void> future = new CompletableFuture<>();
            queued.add(() -> {
                try {
                    task.run();
                    future.complete(null);
                } catch (RuntimeException | Error e) {
                    future.completeExceptionally(e);
                    throw e;
                }
            });
            return future;
        }

        /** Runs the enqueued work in order, including work enqueued while it runs. */
        void runQueued() {
            for (int i = 0; i < queued.size(); i++)
                queued.get(i).run();
            queued.clear();
        }
    }
}
