/*
 * Carries the same four fields as the client-side GUI message, but delivers them to the container
 * of the player who sent the packet. encode and the PacketBuffer constructor share one field
 * order, so changing one means changing the other. Handler.handle queues the dispatch with
 * enqueueWork and marks the packet handled at once, so routing happens only when the queued work
 * runs.
 */
package com.calvelor.routerreborn.network;

import com.calvelor.routerreborn.gui.block.container.GuiContainerBase;
import com.calvelor.routerreborn.gui.item.container.ItemContainerBase;

import java.util.function.Supplier;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.Container;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

public class S01_GuiMessage {
    int id;
    String senderModule;
    int value;
    String value2;

    public static class Handler {
        public static void handle(final S01_GuiMessage msg, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                // The target container comes from the sending player taken from the network
                // context, so each message reaches only that player's open container.
                ServerPlayerEntity sender = ctx.get().getSender();
                Container container = sender.field_71070_bA;
                // A container of neither type drops the message, and the ItemContainerBase branch
                // ignores value2.
                if (container instanceof GuiContainerBase) {
                    ((GuiContainerBase) container).onNetworkMessage(msg.id, msg.value, msg.senderModule, msg.value2);
                }
                else if (container instanceof ItemContainerBase) {
                    ((ItemContainerBase) container).onNetworkMessage(msg.id, msg.value, msg.senderModule);
                }
            });
            ctx.get().setPacketHandled(true);
        }


    }


    /**
     * id and value are written first as ints, then the two strings, matching the reading
     * constructor.
     */
    public static void encode(final S01_GuiMessage message, PacketBuffer buffer) {
        buffer.writeInt(message.id);
        buffer.writeInt(message.value);
        buffer.func_180714_a(message.senderModule);
        buffer.func_180714_a(message.value2);
    }

    /**
     * With this constructor value2 is an empty string, so encode always writes a fourth field.
     */
    public S01_GuiMessage(int id, int val, String sender) {
        this.senderModule = sender;
        this.value = val;
        this.id = id;
        this.value2 = "";
    }

    public S01_GuiMessage(int id, int val, String sender, String value2) {
        this.senderModule = sender;
        this.value = val;
        this.id = id;
        this.value2 = value2;
    }


    public S01_GuiMessage(PacketBuffer buffer) {
        this.id = buffer.readInt();
        this.value = buffer.readInt();
        // This reads the two strings after the ints, with 20 passed for senderModule and 512 for
        // value2.
        this.senderModule = buffer.func_150789_c(20);
        this.value2 = buffer.func_150789_c(512);
    }
}
