/*
 * Server-side counterpart of the item filter module with the same id. It registers the nine fake
 * slots for its side and answers client messages by reading and writing the tile's fake inventory.
 * A resync request returns values 0 to 5. A write is applied and the stored value is echoed back,
 * and the client's checkboxes follow that echo.
 */
package com.calvelor.routerreborn.gui.block.modules;

import com.calvelor.routerreborn.gui.block.GuiModuleComon;
import com.calvelor.routerreborn.gui.block.container.GuiContainerBase;
import com.calvelor.routerreborn.gui.block.slots.GuiFakeSlotFakeInventory;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractGuiTile;

import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.util.Direction;

public class ModuleItemFilterServer extends GuiModuleComon{

	boolean hasKeepInStock=true;
	/**
	 * Replaced by the direction ordinal in both constructors.
	 */
	int side = -1;
	public ModuleItemFilterServer(Direction dir) {
		super(dir);
		side=dir.ordinal();
	}

	public ModuleItemFilterServer(Direction dir,boolean showKeepStock) {
		super(dir);
		side=dir.ordinal();
		hasKeepInStock=showKeepStock;
	}



	@Override
	public String getModuleID() {
		return "itemfilter";
	}

	@Override
	public void onNetworkMessage(int cmd, int subcmd, String text) {
		super.onNetworkMessage(cmd, subcmd, text);
		// 10 requests a resync of all filter values
		if(cmd==10){	
			sendToClient(0,this.container.getTileFakeInventory().getGuiValueOf(0, this.side));
			sendToClient(1,this.container.getTileFakeInventory().getGuiValueOf(1, this.side));
			sendToClient(2,this.container.getTileFakeInventory().getGuiValueOf(2, this.side));
			sendToClient(3,this.container.getTileFakeInventory().getGuiValueOf(3, this.side));
			sendToClient(4,this.container.getTileFakeInventory().getGuiValueOf(4, this.side));
			sendToClient(5,this.container.getTileFakeInventory().getGuiValueOf(5, this.side));
		}else if(cmd>=2&&cmd<=5&&(subcmd==0||subcmd==1)){
		this.container.getTileFakeInventory().setValue(cmd, subcmd, side);
		// Echoes what was stored rather than subcmd, so the client shows the tile's actual state.
		sendToClient(cmd,this.container.getTileFakeInventory().getGuiValueOf(cmd, this.side));
		}
	}

	@Override
	public void register(AbstractGuiTile parTile, GuiContainerBase parContainer, PlayerInventory inv) {
		for(int a=0;a<9;a++){
			// Uses the same indexing as the client: 0 to 8, or 1 to 9 without keep in stock.
			parContainer.registerSlot(new GuiFakeSlotFakeInventory(parTile,hasKeepInStock? a:a+1,8+a*18,54,side));
		}	
	}


}
