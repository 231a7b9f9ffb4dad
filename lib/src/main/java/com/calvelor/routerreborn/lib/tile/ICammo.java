/*
 * Sets an item stack on behalf of a player and reads an item stack back.
 */
package com.calvelor.routerreborn.lib.tile;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

public interface ICammo {

	void setCammo(ItemStack item, EntityPlayer player);

	ItemStack getCammo();
}
