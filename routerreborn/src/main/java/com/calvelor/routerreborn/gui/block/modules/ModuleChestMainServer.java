/*
 * Server counterpart of the chest's main 27-slot grid, registering the same indices and positions
 * as the client view so both containers list slots in the same order.
 */
package com.calvelor.routerreborn.gui.block.modules;

import com.calvelor.routerreborn.gui.block.GuiModuleComon;
import com.calvelor.routerreborn.gui.block.container.GuiContainerBase;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractGuiTile;

import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.util.Direction;

public class ModuleChestMainServer extends GuiModuleComon  {
	public ModuleChestMainServer(Direction sideConfig) {
		super(sideConfig);
	}

	public String getModuleID() {
		return "chest";
	}

	public void onNetworkMessage(int id, int value, String msg) {
    }
    
	public void register(AbstractGuiTile tile, GuiContainerBase container, PlayerInventory inventory) {
		int slotY = 28;
		for (int i1=0; i1<3; i1++) {
			for (int k=0; k<9; k++) {
				// Row-major order: row i1 covers indices 9*i1 to 9*i1+8.
				addSlot(container, inventory, tile, 8+ k*18, i1*18+slotY, k + i1*9, false);
			}
		}
	}

}
