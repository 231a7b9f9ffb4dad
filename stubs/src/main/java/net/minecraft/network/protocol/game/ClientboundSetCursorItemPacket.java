// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

/** The stack the player carries on the cursor (a copy). */
public class ClientboundSetCursorItemPacket implements Packet<ClientGamePacketListener> {
    private final ItemStack contents;

    public ClientboundSetCursorItemPacket(ItemStack contents) {
        this.contents = contents.copy();
    }

    public ItemStack contents() {
        return contents;
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleSetCursorItem(this);
    }
}
