/*
 * Describes one barrel variant: the block and metadata that identify it, and a storage capacity
 * fixed at construction. A localized name can be attached on the client side only.
 */
package com.calvelor.routerreborn.items;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class BarrelType {
	private final Block block;
    private final int metadata;
    /**
     * Built lazily on the first getStack call. Each later call returns that same one-item
     * instance, so a caller that changes it changes the cached stack.
     */
    private ItemStack stack;
    private final int storageCompacity;
    /**
     * Client-only, like its accessors, and stays null until setLocolizedName is called.
     */
    @SideOnly(Side.CLIENT)
    private String locolizedName;

    public BarrelType(Block parentBlock, int metadata, int storageCompacity) {
   	 this.block = parentBlock;
        this.metadata = metadata;
        this.storageCompacity = storageCompacity;
    }

    public ItemStack getStack() {
        if (stack == null) {
            stack = new ItemStack(this.block, 1, metadata);
        }
        return stack;
    }

    public int getStorageCompacity() {
   	 return storageCompacity;
    }

    @SideOnly(Side.CLIENT)
    public void setLocolizedName(String locolizedName) {
        this.locolizedName = locolizedName;
    }

    @SideOnly(Side.CLIENT)
    public String getLocolizedName() {
        return locolizedName;
    }
}
