/*
 * Tints the copper ingot item on the client. registerItemColors hands the shared INSTANCE to the
 * game's item color table for that one item, and the table then asks getColor for the color of
 * each tint layer of a stack.
 */
package com.calvelor.routerreborn.items;

import com.calvelor.routerreborn.ModBlocks;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.color.IItemColor;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IItemProvider;

public class ItemColorHandler implements IItemColor {
	public static final ItemColorHandler INSTANCE = new ItemColorHandler();
	public static Random rand=new Random();
	public static void registerItemColors() {
    	System.out.println("Registering item color handler");
        Minecraft.func_71410_x()
                .getItemColors()
                .func_199877_a(
                        INSTANCE,
                        new IItemProvider[]{ModBlocks.COPPER_INGOT}
                );
    }

	/**
	 * Every tint index of a copper ingot gets the same opaque copper color, while any other item
	 * gets -1, which as ARGB is opaque white and leaves the texture untinted.
	 */
	public int getColor(ItemStack stack, int index) {
		if(stack.func_77973_b().equals(ModBlocks.COPPER_INGOT.getItem())) {
			return 0xFFD87D5B;
		}
		return -1;
	}
}
