// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/** Sends payloads from the server. */
public final class PacketDistributor {
    private PacketDistributor() {
    }

    /**
     * Encodes {@code payload} with its registered codec and sends it through the player's
     * connection; the client decodes and handles it when it handles its packets.
     *
     * @throws IllegalStateException if the payload's type is not registered to be sent to clients
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        byte[] data = NetworkRegistry.encode(NetworkRegistry.Flow.CLIENTBOUND, payload, player.registryAccess());
        player.connection.send(new ClientboundPayloadPacket(payload.type().id(), data));
    }
}
