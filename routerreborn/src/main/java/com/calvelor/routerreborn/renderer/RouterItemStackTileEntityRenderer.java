/*
 * Draws router items through the router tile renderer using one shared TileEntityRouter, and draws
 * any other item through the default item path.
 */
package com.calvelor.routerreborn.renderer;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.calvelor.routerreborn.blocks.BlockRouter;
import com.calvelor.routerreborn.tileentity.TileEntityRouter;

import net.minecraft.block.Block;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.model.ItemCameraTransforms;
import net.minecraft.client.renderer.tileentity.ItemStackTileEntityRenderer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public class RouterItemStackTileEntityRenderer extends ItemStackTileEntityRenderer {
	
	/**
	 * Shared by every router item drawn, so each one renders from this single default tile's
	 * state.
	 */
	private static final TileEntityRouter ROUTER = new TileEntityRouter();
	private static final TileSpecialRouterRenderer<TileEntityRouter> specialRender = new TileSpecialRouterRenderer<TileEntityRouter>(null);
	@Override
	public void func_239207_a_(ItemStack stack, ItemCameraTransforms.TransformType transformType, MatrixStack matrixStack,
			IRenderTypeBuffer buffer, int combinedLight, int combinedOverlay) {
	
		Item item =  stack.func_77973_b();
		
		// The check is made on the item's block, so any BlockRouter subclass takes the tile
		// renderer path.
		if ( Block.func_149634_a(item) instanceof BlockRouter){
			specialRender.func_225616_a_(ROUTER, 0, matrixStack, buffer, combinedLight, combinedOverlay); 
		}
		
		else
        {
			super.func_239207_a_(stack, transformType, matrixStack, buffer, combinedLight, combinedOverlay);
        }
	}
    

}
