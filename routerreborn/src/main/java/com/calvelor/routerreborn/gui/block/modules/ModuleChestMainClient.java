/*
 * Client view of the special chest's 27-slot main area, laid out as three rows of nine with the
 * player's inventory shown, and with no extra background drawing or message handling.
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

public class ModuleChestMainClient extends GuiModuleClient {
	public ModuleChestMainClient(Direction sideConfig) {
		super(sideConfig);
	}

	public void drawBackground(MatrixStack matrix,GuiScreenBase screen, GuiContainerBase container) {
	}

	public ItemStack GetItem() {
		// Builds a fresh stack from the chest block on each call.
		return new ItemStack(ModBlocks.SPECIALCHEST_BLOCK);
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
				// Index k + 9*i1 at (8+18k, 28+18i1); the last slot, 26, lands at (152, 64).
				addSlot(container, inventory, tile, 8+ k*18, i1*18+slotY, k + i1*9, false);
			}
		}
		setShowPlayerSlots(true);
	}

}
