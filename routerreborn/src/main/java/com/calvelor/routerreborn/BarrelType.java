/*
 * Describes one barrel variant by its block, metadata and storage capacity. The single-item stack
 * is built lazily on first request, and the display name is client-only and set from outside.
 */
package com.calvelor.routerreborn;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class BarrelType {

    private final Block block;
    private final int metadata;
    private ItemStack stack;
    private final int storageCompacity;

    @SideOnly(Side.CLIENT)
    private String locolizedName;

    public BarrelType(Block parentBlock,int metadata, int storageCompacity) {
        this.block = parentBlock;
        this.metadata = metadata;
        this.storageCompacity=storageCompacity;


    }

    public ItemStack getStack() {
        // The stack is created once and the same instance is returned afterwards, so a caller that
        // changes it changes every later result.
        if(stack==null)stack=new ItemStack(block,1,metadata);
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
