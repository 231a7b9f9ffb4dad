/*
 * Registers eighteen tile slots on the server as a 3x6 grid with indices 0-17 in row-major order.
 */
package com.calvelor.routerreborn.gui.block.modules;

import com.calvelor.routerreborn.gui.block.GuiModuleComon;
import com.calvelor.routerreborn.gui.block.container.GuiContainerBase;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractGuiTile;

import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.util.Direction;

public class Module18SlotServer extends GuiModuleComon {

	public Module18SlotServer(Direction sideConfig) {
		super(sideConfig);
	}

	public String getModuleID() {
		return "18slot";
	}

	@Override
	public void register(AbstractGuiTile tile, GuiContainerBase container, PlayerInventory inventory) {
		int slotY = 28;
		for (int i1=0; i1<3; i1++) {
			for (int k=0; k<6; k++) {
				// Columns start at x 24, so k=5 lands at x 114, and each row adds 18 to y,
				// starting from 28.
				addSlot(container, inventory, tile, 24+ k*18, i1*18+slotY, k + i1*6, false);
			}
		}
	}

	

}
