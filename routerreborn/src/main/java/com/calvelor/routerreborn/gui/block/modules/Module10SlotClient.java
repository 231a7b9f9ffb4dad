/*
 * Client view of a ten-slot tile inventory: a 3x3 grid for indices 0-8 plus a separate slot 9,
 * with an optional energy bar and the player's inventory shown.
 */
package com.calvelor.routerreborn.gui.block.modules;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.calvelor.routerreborn.gui.block.GuiModuleClient;
import com.calvelor.routerreborn.gui.block.container.GuiContainerBase;
import com.calvelor.routerreborn.gui.block.container.GuiScreenBase;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractGuiTile;

import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Direction;

public class Module10SlotClient extends GuiModuleClient {
	boolean showPower = false;
	ItemStack icon;
	Direction sidelocal;

	public Module10SlotClient(ItemStack icon, boolean showPower, Direction sideConfig) {
		super(sideConfig);
		this.showPower = showPower;
		this.icon = icon;
	}

	public void drawBackground(MatrixStack matrix,GuiScreenBase screen, GuiContainerBase container) {
		// The energy bar is drawn only when requested at construction, using the container's
		// capacity and stored energy.
		if (showPower) {
				screen.drawEnergyBar(10, 28, 10, 50, container.getCapacityRF(), container.getStoredRF());
		}
	}

	public ItemStack GetItem() {
		return icon;
	}

	public String getModuleID() {
		return "10slot";
	}

	public void onNetworkMessage(int id, int value, String msg) {
    }
    
	public void register(AbstractGuiTile tile, GuiContainerBase container, PlayerInventory inventory) {
		int slotY = 28;
		for (int i1=0; i1<3; i1++) {
			for (int k=0; k<3; k++) {
				// Indices are row-major: column k of row i1 is index k + 3*i1 at (62+18k,
				// 28+18i1). For example, k=2, i1=1 is slot 5 at (98, 46).
				addSlot(container, inventory, tile, 62+ k*18, i1*18+slotY, k + i1*3, false);
			}
		}
		addSlot(container, inventory, tile, 26, 28, 9, false);
		setShowPlayerSlots(true);
	}

}
