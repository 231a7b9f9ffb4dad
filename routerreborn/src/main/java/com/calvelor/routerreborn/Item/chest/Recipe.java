/*
 * Pairs a result stack with a grid size; both fields are public and can be changed after
 * construction.
 */
package com.calvelor.routerreborn.Item.chest;

import net.minecraft.item.ItemStack;

class Recipe {
	public ItemStack result;
	public int size;

	public Recipe(ItemStack result, int gridSize) {
		this.result = result;
		size = gridSize;
	}
}
