// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.server.network;

import java.util.function.Consumer;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

import org.jspecify.annotations.Nullable;

/**
 * The server end of a player's connection. {@link #send} hands each packet to the client side's
 * sink, set when a client joins as this player; with no client the packet goes nowhere.
 */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private @Nullable Consumer<Packet<?>> clientSink;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void send(Packet<?> packet) {
        Consumer<Packet<?>> sink = clientSink;
        if (sink != null) sink.accept(packet);
    }

    /** Host-internal: where sent packets go (the joined client), or null for nowhere. */
    public void setClientSink(@Nullable Consumer<Packet<?>> sink) {
        this.clientSink = sink;
    }
}
