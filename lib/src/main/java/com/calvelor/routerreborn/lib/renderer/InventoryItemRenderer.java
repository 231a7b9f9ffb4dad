/*
 * Draws an inventory item from its NBT tag, called by InventoryRenderer inside its GL setup.
 */
package com.calvelor.routerreborn.lib.renderer;

import net.minecraft.nbt.NBTTagCompound;

public abstract class InventoryItemRenderer {
	
	public abstract void RenderInventoryItem(NBTTagCompound tag);
}
