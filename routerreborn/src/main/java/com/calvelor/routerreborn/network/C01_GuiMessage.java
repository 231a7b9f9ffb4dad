/*
 * Carries a GUI event made of an id, an int value, a sender module string and a second string, and
 * hands it to the container found through the client Minecraft instance. encode writes the four
 * fields, and the PacketBuffer constructor reads them back in the same order, so the two must
 * change together. Handler.handle defers the dispatch with enqueueWork and marks the packet
 * handled straight away.
 */
package com.calvelor.routerreborn.network;

import com.calvelor.routerreborn.gui.block.container.GuiContainerBase;
import com.calvelor.routerreborn.gui.item.container.ItemContainerBase;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.inventory.container.Container;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

public class C01_GuiMessage {
    int id;
    String senderModule;
    int value;
    String value2;

    public static class Handler {
        public static void handle(final C01_GuiMessage msg, Supplier<NetworkEvent.Context> ctx) {
            // The lambda runs later through enqueueWork, so the container is looked up when the
            // queued work runs, not when the packet arrives.
            ctx.get().enqueueWork(() -> {
                Minecraft mc = Minecraft.func_71410_x();
                Container container = mc.field_71439_g.field_71070_bA;
                // A container of any other type ignores the message, and the ItemContainerBase
                // branch never receives value2.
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
     * The write order is id, value, senderModule, value2, and it must match the buffer
     * constructor.
     */
    public static void encode(final C01_GuiMessage message, PacketBuffer buffer) {
        buffer.writeInt(message.id);
        buffer.writeInt(message.value);
        buffer.func_180714_a(message.senderModule);
        buffer.func_180714_a(message.value2);
    }

    /**
     * value2 defaults to an empty string, so encode still has a string to write for it.
     */
    public C01_GuiMessage(int id, int val, String sender) {
        this.senderModule = sender;
        this.value = val;
        this.id = id;
        this.value2 = "";
    }

    public C01_GuiMessage(int id, int val, String sender, String v2) {
        this.senderModule = sender;
        this.value = val;
        this.id = id;
        this.value2 = v2;
    }


    public C01_GuiMessage(PacketBuffer buffer) {
        this.id = buffer.readInt();
        this.value = buffer.readInt();
        // This reads in the order encode writes, passing 20 for senderModule and 512 for value2.
        this.senderModule = buffer.func_150789_c(20);
        this.value2 = buffer.func_150789_c(512);
    }
}
