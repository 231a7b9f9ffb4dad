/*
 * Client view of one side's extra row in the special chest: nine upgrade slots placed after the
 * main 27, chosen by the side this module was built for.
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

public class ModuleChestSideClient extends GuiModuleClient {
	public ModuleChestSideClient(Direction sideConfig) {
		super(sideConfig);
		// Stores the side in the inherited field that register reads; register throws
		// NullPointerException if it is null.
		this.side = sideConfig;
	}

	public void drawBackground(MatrixStack matrix,GuiScreenBase screen, GuiContainerBase container) {
	}

	public ItemStack GetItem() {
		return new ItemStack(ModBlocks.SPECIALCHEST_BLOCK);
	}

	public String getModuleID() {
		return "chestside";
	}

	public void onNetworkMessage(int id, int value, String msg) {
    }
    
	public void register(AbstractGuiTile tile, GuiContainerBase container, PlayerInventory inventory) {
		int slotY = 48;
		// each side has its own row of 9 slots after the 27 main chest slots
		int index= 27+9*side.ordinal();
		// With Minecraft's Direction order DOWN, UP, NORTH, SOUTH, WEST, EAST, NORTH has ordinal 2
		// and gets indices 45-53. Every side's row is drawn at y 48.
		for (int k=0; k<9; k++) {
			addUpgradeSlot(container, inventory, tile,8+k*18, 48, k+index);
		}
		setShowPlayerSlots(true);
	}

}
