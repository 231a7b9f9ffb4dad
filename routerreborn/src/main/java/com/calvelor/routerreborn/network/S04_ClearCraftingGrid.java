/*
 * Client-to-server message asking the server to clear the crafting grid of the sender's open menu.
 * The single var-int is written by encode and read back by the buffer constructor in the same
 * order. handle checks the sender and the menu type before clearing.
 */
package com.calvelor.routerreborn.network;

import com.calvelor.routerreborn.gui.craftgrid.beta.ContainerGridBase;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class S04_ClearCraftingGrid {

    int slotNumber;
    public S04_ClearCraftingGrid()
    {
        slotNumber = 1;
    }

    public S04_ClearCraftingGrid(RegistryFriendlyByteBuf buffer)
    {
        this.slotNumber = buffer.readVarInt();
    }



    public static void encode(S04_ClearCraftingGrid msg, RegistryFriendlyByteBuf buffer){
        buffer.writeVarInt(msg.slotNumber);
    }

    public static void handle(S04_ClearCraftingGrid msg, PacketContext ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // With no sending player there is no open menu to act on.
            if (player == null) {
                return;
            }

            AbstractContainerMenu container = player.containerMenu;
            // Any other open menu is ignored, so a packet arriving after the grid menu has closed
            // does nothing.
            if (container instanceof ContainerGridBase cg)
            {
                cg.clearCraftingGrid(player);
            }
        });
        ctx.setPacketHandled(true);
    }
}
