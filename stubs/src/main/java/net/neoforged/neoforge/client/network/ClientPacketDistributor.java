// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.ClientboundPayloadPacket;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/** Sends payloads from the client. */
public final class ClientPacketDistributor {
    private ClientPacketDistributor() {
    }

    /**
     * Encodes {@code payload} with its registered codec and delivers it to the server, which
     * decodes and handles it at once with the connection's {@link ServerPlayer} as the player.
     *
     * @throws IllegalStateException if the client is not connected, or the payload's type is not
     *                               registered to be sent to the server
     */
    public static void sendToServer(CustomPacketPayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        ClientPacketListener connection = minecraft.getConnection();
        LocalPlayer player = minecraft.player;
        if (connection == null || player == null)
            throw new IllegalStateException("Cannot send " + payload.type().id() + " to the server: the client is not connected");
        byte[] data = NetworkRegistry.encode(NetworkRegistry.Flow.SERVERBOUND, payload, player.registryAccess());
        ServerPlayer serverPlayer = connection.getServerPlayer();
        NetworkRegistry.handle(NetworkRegistry.Flow.SERVERBOUND, payload.type().id(), data, serverPlayer,
                serverPlayer.registryAccess());
    }

    /**
     * Host-internal: handles a payload the server sent (called when the client handles the
     * packet): decodes it and calls its handler with the local player.
     */
    public static void receive(ClientboundPayloadPacket packet) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null)
            throw new IllegalStateException("Received " + packet + " without a local player");
        NetworkRegistry.handle(NetworkRegistry.Flow.CLIENTBOUND, packet.id(), packet.data(), player, player.registryAccess());
    }
}
