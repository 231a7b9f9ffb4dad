/*
 * Model that draws an item through an InventoryItemRenderer with direct GL calls instead of
 * returning quads. Each four-argument handleItemState call pushes a stack onto items. The next
 * quad request with a null side and a rand of 0 pops one, stores it in item and draws it from its
 * func_77978_p tag, yet still returns an empty list.
 */
package com.calvelor.routerreborn.lib.renderer;

import java.util.Collections;
import java.util.List;
import java.util.Stack;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.VertexBuffer;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.block.model.ItemOverrideList;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.world.World;

import org.lwjgl.opengl.GL11;

public class InventoryRenderer implements IBakedModel, IOverrideFix
{
	private ItemStack item;
	private IBakedModel baseModel;
	
	private int numberOfChessPieces;
	
	/**
	 * Immutable empty list returned by every quad request, so no BakedQuad ever comes from this
	 * model.
	 */
	private static List<BakedQuad> dummyList = Collections.<BakedQuad>emptyList();
	
	/**
	 * Stacks waiting to be drawn, one per override call, each consumed by one qualifying quad
	 * request.
	 */
	public Stack<ItemStack> items = new Stack<ItemStack>();
	public ModelResourceLocation res;
	public InventoryItemRenderer renderer;
	
	public InventoryRenderer(IBakedModel model,ModelResourceLocation res,InventoryItemRenderer renderer)
	{
		baseModel=model;
		this.res=res;
		this.renderer=renderer;
	}


	@Override
	public List<BakedQuad> func_188616_a(IBlockState state, EnumFacing side, long rand)
	{
		// Requests with a side or a nonzero rand return without popping, so each pushed stack is
		// drawn once.
		if(items.empty())
			return dummyList;
		
		if(side != null)
			return dummyList;
		
		if(rand != 0)
			return dummyList;

		ItemStack it = items.pop();
		handleItemState(it);
				
		Tessellator tessellator = Tessellator.func_178181_a();
		VertexBuffer worldrenderer = tessellator.func_178180_c();
		tessellator.func_78381_a();

		// glPushAttrib of all attribute bits is paired with the glPopAttrib below, restoring GL
		// attributes changed while drawing. Likewise, the two func_179094_E calls match the two
		// func_179121_F calls.
		GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
		GlStateManager.func_179123_a();
		GlStateManager.func_179094_E();
		GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
		GlStateManager.func_179114_b(180.0f, 0.0F, 0.0F, 1.0F);
		GlStateManager.func_179137_b(-1.0D, -1.0D, 0.0D);

		
		//The actual rendering
	    GlStateManager.func_179094_E();
	    GlStateManager.func_179140_f();
		// Draws from item's tag, which handleItemState(it) set just above.
		renderer.RenderInventoryItem(item.func_77978_p());
	    GlStateManager.func_179145_e();
	    GlStateManager.func_179121_F();
	    GlStateManager.func_179121_F();

		GlStateManager.func_179091_B();
		GlStateManager.func_179141_d();
		
		GlStateManager.func_179092_a(516, 0.1F);
		GlStateManager.func_179147_l();
		GlStateManager.func_179112_b(770, 771);
		GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
		GlStateManager.func_179099_b();
		GL11.glPopAttrib();

		worldrenderer.func_181668_a(7, DefaultVertexFormats.field_176599_b);		
		Minecraft.func_71410_x().field_71446_o.func_110577_a(TextureMap.field_110575_b);

		
		return dummyList;
	}
	
	@Override
	public boolean func_177555_b()
	{
		return true;
	}
	
	@Override
	public boolean func_177556_c()
	{
		return true;
	}

	@Override
	public boolean func_188618_c()
	{
		return false;
	}

	/**
	 * Sprite and camera transforms come from the wrapped baseModel.
	 */
	@Override
	public TextureAtlasSprite func_177554_e()
	{
		return baseModel.func_177554_e();
	}

	@Override
	public ItemCameraTransforms func_177552_f()
	{
		return baseModel.func_177552_f();
	}

	/**
	 * Override lookups get an ItemOverrideFix built around this model.
	 */
	@Override
	public ItemOverrideList func_188617_f()
	{
		return new ItemOverrideFix(this);
	}


	@Override
	public IBakedModel handleItemState(IBakedModel originalModel, ItemStack stack, World world, EntityLivingBase entity)
	{
		this.items.push(stack.func_77946_l());
		return this;
	}
	
	public IBakedModel handleItemState(ItemStack stack)
	{
		item=stack.func_77946_l();
		return this;
	}
}
