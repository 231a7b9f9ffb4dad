package com.calvelor.routerreborn.network;

import com.calvelor.routerreborn.gui.craftgrid.beta.ContainerGridBase;
import com.calvelor.routerreborn.gui.craftgrid.beta.GridItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;

/**
 * Server → client: the full list of grid items, applied to whatever ContainerGridBase the client
 * has open.
 */
public class C02_CompleteGridList {
	List<GridItem> gridItems;
	public C02_CompleteGridList(List<GridItem> gridItems){
		this.gridItems=gridItems;
	}

	/**
	 * Reads the count, then that many items, which is the order encode writes them; the two must
	 * stay in step.
	 */
	public C02_CompleteGridList(RegistryFriendlyByteBuf buf) {
		int n = buf.readVarInt();
		gridItems = new ArrayList<>(n);
		for (int i = 0; i < n; i++)
			gridItems.add(GridItem.read(buf));
	}

	public static void encode(C02_CompleteGridList msg, RegistryFriendlyByteBuf buf) {
		buf.writeVarInt(msg.gridItems.size());
		for (GridItem grid : msg.gridItems)
			grid.write(buf);
	}

	public static void handle(C02_CompleteGridList msg, PacketContext ctx) {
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
		static void handle(C02_CompleteGridList msg) {
			LocalPlayer player = Minecraft.getInstance().player;
			// Dropped silently if the grid menu was closed or replaced before this ran on the main
			// thread.
			if (player != null && player.containerMenu instanceof ContainerGridBase container) {
				container.handleSetAllGridItemsPacket(msg.gridItems);
			}
		}
	}
}
