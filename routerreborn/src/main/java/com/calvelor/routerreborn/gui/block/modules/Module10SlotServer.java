/*
 * Server counterpart of the ten-slot layout, registering the same indices and positions as the
 * client so the container's slot order matches on both sides, without setting the player-slot
 * flag.
 */
package com.calvelor.routerreborn.gui.block.modules;

import com.calvelor.routerreborn.gui.block.GuiModuleComon;
import com.calvelor.routerreborn.gui.block.container.GuiContainerBase;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractGuiTile;

import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.util.Direction;

public class Module10SlotServer extends GuiModuleComon {

	public Module10SlotServer(Direction sideConfig) {
		super(sideConfig);
	}

	public String getModuleID() {
		return "10slot";
	}

	public void register(AbstractGuiTile tile, GuiContainerBase container, PlayerInventory inventory) {
		int slotY = 28;
		for (int i1=0; i1<3; i1++) {
			for (int k=0; k<3; k++) {
				addSlot(container, inventory, tile, 62+ k*18, i1*18+slotY, k + i1*3, false);
			}
		}
		// Slot 9 sits apart from the grid at (26, 28).
		addSlot(container, inventory, tile, 26, 28, 9, false);	
	}

}
