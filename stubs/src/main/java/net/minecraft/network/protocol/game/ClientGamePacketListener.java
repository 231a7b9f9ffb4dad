// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

/** The client's handler of game packets from the server (each packet's {@code handle} calls one method). */
public interface ClientGamePacketListener extends PacketListener {
    void handleBlockUpdate(ClientboundBlockUpdatePacket packet);

    void handleBlockEntityData(ClientboundBlockEntityDataPacket packet);

    void handleContainerContent(ClientboundContainerSetContentPacket packet);

    void handleContainerSetSlot(ClientboundContainerSetSlotPacket packet);

    void handleSetCursorItem(ClientboundSetCursorItemPacket packet);

    void handleContainerClose(ClientboundContainerClosePacket packet);

    void handleOpenScreen(ClientboundOpenScreenPacket packet);

    void handleLevelEvent(ClientboundLevelEventPacket packet);

    void handleBlockEvent(ClientboundBlockEventPacket packet);
}
