/*
 * Asks the server to put a crafting-grid entry into a numbered slot, sending the stack, the
 * GridItem and the slot number in that wire order. handle queues the work on the server main
 * thread. There it calls insertGridToSlotHandler only if the sender's open menu is a
 * ContainerGridBase.
 */
package com.calvelor.routerreborn.network;

import com.calvelor.routerreborn.gui.craftgrid.beta.ContainerGridBase;
import com.calvelor.routerreborn.gui.craftgrid.beta.GridItem;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class S03_InsertGridItemToSlot {
	GridItem grid;
	ItemStack item;
	int slotNumber;
	public S03_InsertGridItemToSlot(ItemStack item, GridItem recipeItem, int slotNumber){
		this.item=item;
		this.grid=recipeItem;
		this.slotNumber=slotNumber;
	}
	public S03_InsertGridItemToSlot(RegistryFriendlyByteBuf buf) {
		this.item=ItemStack.OPTIONAL_STREAM_CODEC.decode(buf);
		this.grid=GridItem.read(buf);
		this.slotNumber=buf.readVarInt();
	}
	public static void encode(S03_InsertGridItemToSlot msg, RegistryFriendlyByteBuf buf) {
		ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, msg.item);
		msg.grid.write(buf);
		buf.writeVarInt(msg.slotNumber);
	}
	public static void handle(S03_InsertGridItemToSlot msg, PacketContext ctx) {
		ctx.enqueueWork(() -> {
			ServerPlayer sender = ctx.getSender();
			if (sender != null) {
				var current = sender.containerMenu;
				if (current instanceof ContainerGridBase container) {
					// slotNumber is passed through as received; this packet does no range check on
					// it.
					container.insertGridToSlotHandler(sender, msg.grid, msg.item, msg.slotNumber);
				}
			}
		});
		ctx.setPacketHandled(true);
	}
}
