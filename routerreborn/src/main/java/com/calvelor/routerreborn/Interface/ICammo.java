/*
 * Contract for holding a cammo ItemStack, set together with the acting player.
 */
package com.calvelor.routerreborn.Interface;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

public interface ICammo {
    public void setCammo(ItemStack cammo, EntityPlayer player);
    public ItemStack getCammo();
}
