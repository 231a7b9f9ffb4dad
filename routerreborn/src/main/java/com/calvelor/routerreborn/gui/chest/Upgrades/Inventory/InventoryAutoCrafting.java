/*
 * Builds a 3 by 3 InventoryCrafting on an inline anonymous Container that returns false for every
 * player from func_75145_c and ignores func_75130_a calls.
 */
package com.calvelor.routerreborn.Gui.chest.Upgrades.Inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.InventoryCrafting;

public class InventoryAutoCrafting
extends InventoryCrafting
{
    public InventoryAutoCrafting()
    {
        super(new Container()
        {
            public boolean func_75145_c(EntityPlayer entityplayer)
            {
                return false;
            }

            public void func_75130_a(IInventory par1iInventory) {}
        }, 3, 3);
    }
}
