/*
 * Server-side counterpart of the process module. It registers the same two tile slots as the
 * client module and ignores network messages.
 */
package com.calvelor.routerreborn.gui.block.modules;

import com.calvelor.routerreborn.gui.block.GuiModuleComon;
import com.calvelor.routerreborn.gui.block.container.GuiContainerBase;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractGuiTile;

import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.util.Direction;

public class ModuleProcessServer extends GuiModuleComon {

	public ModuleProcessServer(Direction dir) {
		super(dir);
	}

	@Override
	public String getModuleID() {
		return "process";
	}

	@Override
	public void onNetworkMessage(int cmd, int subcmd, String text) {
	}

	@Override
	public void register(AbstractGuiTile parTile, GuiContainerBase parContainer, PlayerInventory inv) {
		// Same positions, indexes and flags as the client's register, so both sides list the tile
		// slots in the same order.
		this.addSlot(parContainer, inv, parTile, 50, 46, 0, false);
		this.addSlot(parContainer, inv, parTile, 105, 46, 1, true);
	}


}
