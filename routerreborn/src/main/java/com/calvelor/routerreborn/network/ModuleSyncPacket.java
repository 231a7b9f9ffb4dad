package com.calvelor.routerreborn.network;

import com.calvelor.routerreborn.gui.framework.ModularMenu;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;

/**
 * Server → client: synced data for the open menu, each entry tagged with its tab-slot
 * {@code module} index. Applied only if the client's open menu has the same
 * {@code containerId}.
 */
public record ModuleSyncPacket(int containerId, List<ModuleSyncPacket.Entry> entries) {

    /** One serialized datum + which tab-slot owns it + its key. */
    public record Entry(int module, int key, byte[] data) {}

    /**
     * Layout: containerId, entry count, then module, key and data per entry, matching encode.
     */
    public ModuleSyncPacket(RegistryFriendlyByteBuf buf) {
        this(buf.readVarInt(), readEntries(buf));
    }

    private static List<Entry> readEntries(RegistryFriendlyByteBuf buf) {
        int n = buf.readVarInt();
        List<Entry> l = new ArrayList<>(n);
        for (int i = 0; i < n; i++)
            l.add(new Entry(buf.readVarInt(), buf.readVarInt(), buf.readByteArray()));
        return l;
    }

    public static void encode(ModuleSyncPacket msg, RegistryFriendlyByteBuf buf) {
        buf.writeVarInt(msg.containerId);
        buf.writeVarInt(msg.entries.size());
        for (Entry e : msg.entries) {
            buf.writeVarInt(e.module);
            buf.writeVarInt(e.key);
            buf.writeByteArray(e.data);
        }
    }

    public static void handle(ModuleSyncPacket msg, PacketContext ctx) {
        // Handlers run on the network thread (see NetworkHandler.register), so the menu is only
        // touched in the queued task.
        ctx.enqueueWork(() -> ClientHandler.handle(msg));
        ctx.setPacketHandled(true);
    }

    /**
     * The client-side half of this packet. Kept in a nested class so the
     * client-only classes it references are only resolved when {@link #handle}
     * runs on a client.
     */
    private static final class ClientHandler {
        static void handle(ModuleSyncPacket msg) {
            LocalPlayer player = Minecraft.getInstance().player;
            if (player != null && player.containerMenu instanceof ModularMenu menu
                    && menu.containerId == msg.containerId) {
                menu.handleSync(msg.entries);
            }
        }
    }
}
