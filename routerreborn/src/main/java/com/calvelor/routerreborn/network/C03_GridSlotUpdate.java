package com.calvelor.routerreborn.network;

import com.calvelor.routerreborn.gui.craftgrid.beta.ContainerGridBase;
import com.calvelor.routerreborn.gui.craftgrid.beta.GridItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;

/**
 * Server → client: a single grid item, as opposed to the whole list sent by C02_CompleteGridList.
 */
public class C03_GridSlotUpdate {
	GridItem item;

	public C03_GridSlotUpdate(GridItem gridItem) {
		item = gridItem;
	}

	public C03_GridSlotUpdate(RegistryFriendlyByteBuf buf) {
		// One GridItem and nothing else; its layout is whatever GridItem.write produces.
		this.item = GridItem.read(buf);
	}

	public static void encode(C03_GridSlotUpdate msg, RegistryFriendlyByteBuf buf) {
		msg.item.write(buf);
	}

	public static void handle(C03_GridSlotUpdate msg, PacketContext ctx) {
		// Runs on the client's network thread; defer the screen touch to the main
		// thread.
		ctx.enqueueWork(() -> ClientHandler.handle(msg));
		ctx.setPacketHandled(true);
	}

	/**
	 * The client-side half of this packet. Kept in a nested class so the
	 * client-only classes it references are only resolved when {@link #handle}
	 * runs on a client.
	 */
	private static final class ClientHandler {
		static void handle(C03_GridSlotUpdate msg) {
			LocalPlayer player = Minecraft.getInstance().player;
			// Ignored unless a ContainerGridBase is still open when the queued task runs.
			if (player != null && player.containerMenu instanceof ContainerGridBase container) {
				container.handleSlotUpdatePacket(msg.item);
			}
		}
	}
}
