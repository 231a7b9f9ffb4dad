// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

/**
 * Host-internal: an encoded payload on its way to the client (the bytes its codec wrote). When
 * the client handles it, the payload is decoded and its handler called with the local player.
 */
public final class ClientboundPayloadPacket implements Packet<ClientGamePacketListener> {
    private final Identifier id;
    private final byte[] data;

    public ClientboundPayloadPacket(Identifier id, byte[] data) {
        this.id = id;
        this.data = data.clone();
    }

    public Identifier id() {
        return id;
    }

    public byte[] data() {
        return data.clone();
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        ClientPacketDistributor.receive(this);
    }

    @Override
    public String toString() {
        return "ClientboundPayloadPacket[" + id + ", " + data.length + " bytes]";
    }
}
