/*
 * Supplies a per-stack name suffix, which ItemBarrel appends after a dot to its unlocalized name.
 */
package com.calvelor.routerreborn.items;

import net.minecraft.item.ItemStack;

public interface IMetaBlockName {
	String getSpecialName(ItemStack paramItemStack);
}
