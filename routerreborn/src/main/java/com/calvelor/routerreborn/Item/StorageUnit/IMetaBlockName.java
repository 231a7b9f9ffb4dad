/*
 * Supplies a per-stack name suffix, which ItemBarrel appends to its stack names.
 */
package com.calvelor.routerreborn.Item.StorageUnit;

import net.minecraft.item.ItemStack;

public interface IMetaBlockName
{

	String getSpecialName(ItemStack stack);

}
