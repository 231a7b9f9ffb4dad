/*
 * Lets a baked model choose the model to draw for an item stack, given the original model, world
 * and holding entity.
 */
package com.calvelor.routerreborn.Render.Inventory;

import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public interface IOverrideFix
{
	IBakedModel handleItemState(	IBakedModel originalModel,ItemStack stack,World world, EntityLivingBase entity) ;
}
