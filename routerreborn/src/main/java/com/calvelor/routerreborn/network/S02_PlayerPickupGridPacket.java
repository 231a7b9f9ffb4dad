/*
 * Carries a click on a crafting-grid entry from client to server: the carried stack, the clicked
 * GridItem, the ContainerInput type, a pickup flag and a drag type. The wire order is type, stack,
 * grid item, boolean, varint. handle defers to the server main thread and passes every field to
 * playerPickupGridHandler, but only when the sender's open menu is a ContainerGridBase. Otherwise
 * the packet is dropped.
 */
package com.calvelor.routerreborn.network;

import com.calvelor.routerreborn.gui.craftgrid.beta.ContainerGridBase;
import com.calvelor.routerreborn.gui.craftgrid.beta.GridItem;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;

public class S02_PlayerPickupGridPacket {
	ItemStack item;
	GridItem grid;
	ContainerInput type;
	boolean isPickup;
	int dragType;

	public S02_PlayerPickupGridPacket(ItemStack carriedStack, GridItem clickedItem, ContainerInput type,
			boolean isPickup, int dragType) {
		this.item = carriedStack;
		this.grid = clickedItem;
		this.type = type;
		this.isPickup = isPickup;
		this.dragType = dragType;
	}

	public S02_PlayerPickupGridPacket(RegistryFriendlyByteBuf buf) {
		// The read order must stay identical to encode.
		this.type = ContainerInput.STREAM_CODEC.decode(buf);
		this.item = ItemStack.OPTIONAL_STREAM_CODEC.decode(buf);
		this.grid = GridItem.read(buf);
		this.isPickup = buf.readBoolean();
		this.dragType = buf.readVarInt();
	}

	public static void encode(S02_PlayerPickupGridPacket msg, RegistryFriendlyByteBuf buf) {
		ContainerInput.STREAM_CODEC.encode(buf, msg.type);
		ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, msg.item);
		msg.grid.write(buf);
		buf.writeBoolean(msg.isPickup);
		buf.writeVarInt(msg.dragType);
	}

	public static void handle(S02_PlayerPickupGridPacket msg, PacketContext ctx) {
		ctx.enqueueWork(() -> {
			// The sender is looked up inside the queued task; a missing player or a non-grid menu
			// makes the packet do nothing.
			ServerPlayer sender = ctx.getSender();
			if (sender != null) {
				var current = sender.containerMenu;
				if (current instanceof ContainerGridBase container) {
					container.playerPickupGridHandler(sender, msg.grid, msg.item, msg.type, msg.isPickup, msg.dragType);
				}
			}
		});
		ctx.setPacketHandled(true);
	}
}
