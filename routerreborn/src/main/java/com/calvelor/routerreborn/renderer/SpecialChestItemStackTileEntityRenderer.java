/*
 * Draws chest items through the special chest tile renderer using one shared TileSpecialChest, and
 * draws any other item through the default item path.
 */
package com.calvelor.routerreborn.renderer;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.calvelor.routerreborn.blocks.BlockChest;
import com.calvelor.routerreborn.tileentity.TileSpecialChest;

import net.minecraft.block.Block;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.model.ItemCameraTransforms;
import net.minecraft.client.renderer.tileentity.ItemStackTileEntityRenderer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public class SpecialChestItemStackTileEntityRenderer extends ItemStackTileEntityRenderer {
	
	/**
	 * Shared by every chest item drawn, so each one renders from this single default tile's state.
	 */
	private static final TileSpecialChest SPECIAL_CHEST = new TileSpecialChest();
	private static final TileSpecialChestRenderer<TileSpecialChest> specialRender = new TileSpecialChestRenderer<TileSpecialChest>(null);


	@Override
	public void func_239207_a_(ItemStack stack, ItemCameraTransforms.TransformType transformType, MatrixStack matrixStack,
			IRenderTypeBuffer buffer, int combinedLight, int combinedOverlay) {
	
		Item item =  stack.func_77973_b();
		
		// The check is made on the item's block, so any BlockChest subclass takes the tile
		// renderer path.
		if ( Block.func_149634_a(item) instanceof BlockChest){
			specialRender.func_225616_a_(SPECIAL_CHEST, 0, matrixStack, buffer, combinedLight, combinedOverlay); 
		}
		
		else
        {
			super.func_239207_a_(stack, transformType, matrixStack, buffer, combinedLight, combinedOverlay);
        }
	}
    

}
