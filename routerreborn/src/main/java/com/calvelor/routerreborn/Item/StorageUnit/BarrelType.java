/*
 * Describes one barrel tier: the block and metadata that form its item stack, how much it can
 * hold, and a client-only display name that is set from outside.
 */
package com.calvelor.routerreborn.Item.StorageUnit;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class BarrelType
{
	private final Block block;
	private final int metadata;
	private final int storageCompacity;
	private ItemStack stack;

	@SideOnly(Side.CLIENT)
	private String locolizedName;

	public BarrelType(Block parentBlock, int metadata, int storageCompacity)
	{
		this.block = parentBlock;
		this.metadata = metadata;
		this.storageCompacity = storageCompacity;
	}

	public ItemStack getStack()
	{
		// Created lazily on the first call, after which the same instance is returned each time,
		// so a change made by one caller is seen by all.
		if (stack == null)
		{
			stack = new ItemStack(block, 1, metadata);
		}
		return stack;
	}

	public int getStorageCompacity()
	{
		return storageCompacity;
	}

	@SideOnly(Side.CLIENT)
	public String getLocolizedName()
	{
		return locolizedName;
	}

	@SideOnly(Side.CLIENT)
	public void setLocolizedName(String locolizedName)
	{
		this.locolizedName = locolizedName;
	}
}
