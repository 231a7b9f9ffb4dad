/*
 * A 3 by 3 InventoryCrafting backed by an anonymous Container that returns false from func_75145_c
 * and ignores func_75130_a calls.
 */
package com.calvelor.routerreborn.Item.chest;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.InventoryCrafting;

public class InventoryAutoCrafting extends InventoryCrafting {

	public InventoryAutoCrafting() {
		super(new Container() {
			public boolean func_75145_c(EntityPlayer entityplayer) {
				return false;
			}

			@Override
			public void func_75130_a(IInventory par1iInventory) {}
		}, 3, 3);
	}

}
