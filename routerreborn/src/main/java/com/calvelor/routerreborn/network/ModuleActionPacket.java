package com.calvelor.routerreborn.network;

import com.calvelor.routerreborn.gui.framework.ModularMenu;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

/**
 * Client → server: a module/tab interaction. The server resolves which open
 * {@link ModularMenu} it belongs to by {@code containerId} (rejected if mismatched, so a
 * stale click can't hit a menu the player no longer has open), then dispatches to it.
 */
public record ModuleActionPacket(int containerId, int module, int action, int value, String text, byte[] data) {

    /** Tab-bar action id: switch to the tab given by {@code value}. */
    public static final int SELECT_TAB = -1;

    /** Action id: set a value to {@code value}. */
    public static final int SET_VALUE = -2;

    /** Action id: remove the block's module identified by {@code value}. */
    public static final int REMOVE_MODULE = -3;

    public ModuleActionPacket(RegistryFriendlyByteBuf buf) {
        // Arguments are read left to right, in encode's order. The 1024-character and 64 KiB caps
        // bound what one client packet can make the server allocate; larger input fails to decode.
        this(buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt(),
                buf.readUtf(1024), buf.readByteArray(64 * 1024));
    }

    public static void encode(ModuleActionPacket msg, RegistryFriendlyByteBuf buf) {
        buf.writeVarInt(msg.containerId);
        buf.writeVarInt(msg.module);
        buf.writeVarInt(msg.action);
        buf.writeVarInt(msg.value);
        buf.writeUtf(msg.text, 1024);
        // Written without a limit, so data over 64 KiB encodes but is rejected on decode.
        buf.writeByteArray(msg.data);
    }

    public static void handle(ModuleActionPacket msg, PacketContext ctx) {
        // Read on the network thread and captured for the queued task.
        ServerPlayer sender = ctx.getSender();
        ctx.enqueueWork(() -> {
            if (sender == null) return;
            var current = sender.containerMenu;
            if (current instanceof ModularMenu menu
                    && menu.containerId == msg.containerId && menu.stillValid(sender)) {
                menu.handleAction(sender, msg);
            }
        });
        ctx.setPacketHandled(true);
    }
}
