// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;

/** A level event (sound and particles, e.g. 2001 = block broken with the block's id as data). */
public record ClientboundLevelEventPacket(int type, BlockPos pos, int data, boolean globalEvent)
        implements Packet<ClientGamePacketListener> {
    public ClientboundLevelEventPacket {
        pos = pos.immutable();
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleLevelEvent(this);
    }
}
