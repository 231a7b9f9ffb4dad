/*
 * Given the original model, stack, world and entity, an implementation returns the IBakedModel to
 * use; InventoryRenderer records the stack and returns itself.
 */
package com.calvelor.routerreborn.lib.renderer;

import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public interface IOverrideFix{
    public IBakedModel handleItemState(IBakedModel originalModel, ItemStack stack, World world, EntityLivingBase entity);
}
