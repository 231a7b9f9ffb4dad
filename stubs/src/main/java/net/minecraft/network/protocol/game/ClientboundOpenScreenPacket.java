// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.inventory.MenuType;

/** Opens a menu on the client: its id, type and title, and the extra bytes the server wrote for it. */
public class ClientboundOpenScreenPacket implements Packet<ClientGamePacketListener> {
    private final int containerId;
    private final MenuType<?> type;
    private final Component title;
    private final byte[] extraData;

    public ClientboundOpenScreenPacket(int containerId, MenuType<?> type, Component title, byte[] extraData) {
        this.containerId = containerId;
        this.type = type;
        this.title = title;
        this.extraData = extraData.clone();
    }

    public int getContainerId() {
        return containerId;
    }

    public MenuType<?> getType() {
        return type;
    }

    public Component getTitle() {
        return title;
    }

    public byte[] getExtraData() {
        return extraData.clone();
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleOpenScreen(this);
    }
}
