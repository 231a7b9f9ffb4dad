/*
 * Client-side screen module for a processing block. It draws an energy bar and a progress bar from
 * container values and places two tile slots plus the player's slots. Network messages are
 * ignored.
 */
package com.calvelor.routerreborn.gui.block.modules;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.gui.block.GuiModuleClient;
import com.calvelor.routerreborn.gui.block.container.GuiContainerBase;
import com.calvelor.routerreborn.gui.block.container.GuiScreenBase;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractGuiTile;

import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Direction;

public class ModuleProcessClient extends GuiModuleClient {

	public ModuleProcessClient(Direction dir) {
		super(dir);
	}

	@Override
	public void drawBackground(MatrixStack matrix, GuiScreenBase gui, GuiContainerBase container) {
		// The energy bar at 10,28, 10 by 50, is filled from stored versus capacity RF; the
		// progress bar at 75,47 uses total and current progress.
		gui.drawEnergyBar(10, 28, 10, 50, container.getCapacityRF(), container.getStoredRF());
		gui.drawProgressBar(75, 47, container.getTotalProgress(), container.getProgress(), false);
	}

	@Override
	public ItemStack GetItem() {
		return new ItemStack(ModBlocks.FURNACE_BLOCK);
	}

	@Override
	public String getModuleID() {
		return "process";
	}

	@Override
	public void register(AbstractGuiTile tile, GuiContainerBase container, PlayerInventory inv) {
		// Tile slots 0 and 1 sit at x 50 and 105; the last argument is true only for slot 1.
		this.addSlot(container, inv, tile, 50, 46, 0, false);
		this.addSlot(container, inv, tile, 105, 46, 1, true);
		this.setShowPlayerSlots(true);
	}


	@Override
	public void onNetworkMessage(int cmd, int subcmd, String text) {
	}

}
