/*
 * Client view of an eighteen-slot tile inventory, shown either as one 3x6 grid or split into two
 * 3x3 grids, with an optional energy bar and the player's inventory.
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

public class Module18SlotClient extends GuiModuleClient{
	boolean showPower = false;
	ItemStack icon;
	Direction sidelocal;
	/**
	 * Set only by the four-argument constructor; false keeps the single-grid layout.
	 */
	boolean isSplit=false;

	public Module18SlotClient(ItemStack icon, boolean showPower, Direction sideConfig) {
		super(sideConfig);
		this.showPower = showPower;
		this.icon = icon;
	}
	public Module18SlotClient(ItemStack icon, boolean showPower, Direction sideConfig, boolean issplit) {
		super(sideConfig);
		this.showPower = showPower;
		this.icon = icon;
		isSplit=issplit;
	}

	public void drawBackground(MatrixStack matrix,GuiScreenBase screen, GuiContainerBase container) {
		if (showPower) {
				screen.drawEnergyBar(10, 28, 10, 50, container.getCapacityRF(), container.getStoredRF());
		}
	}

	public ItemStack GetItem() {
		return icon;
	}

	public String getModuleID() {
		return "18slot";
	}

	@Override
    public void onNetworkMessage(int id, int value, String msg) {
		
	}
	public void register(AbstractGuiTile tile, GuiContainerBase container, PlayerInventory inventory) {
		int slotY = 28;
		if(!isSplit) {
			for (int i1=0; i1<3; i1++) {
				for (int k=0; k<6; k++) {
					// Index k + 6*i1 at x 62..152; for example, k=5, i1=2 is slot 17 at (152, 64).
					addSlot(container, inventory, tile, 62+ k*18, i1*18+slotY, k + i1*6, false);
				}
			}
		}else {
			for (int i1=0; i1<3; i1++) {
				for (int k=0; k<3; k++) {
					// In split mode, indices 0-8 go in the right block at x 116, 134 and 152,
					// because (k+4)*18 skips four columns from x 44.
					addSlot(container, inventory, tile, 44+ (k+4)*18, i1*18+slotY, k + i1*3, false);
				}
			}
			for (int i1=0; i1<3; i1++) {
				for (int k=0; k<3; k++) {
					// Indices 9-17 fill the left block at x 44, 62 and 80; for example, k=0, i1=0
					// is slot 9 at (44, 28), so slot order runs through the right block first.
					addSlot(container, inventory, tile, 44+ (k)*18, i1*18+slotY, k + (i1+3)*3, false);
				}
			}
		}
		
		
		setShowPlayerSlots(true);
	}

}
