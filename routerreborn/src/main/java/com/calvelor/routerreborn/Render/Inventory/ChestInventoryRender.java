/*
 * Draws the special chest item directly with GL calls during the NORTH quad request and reports no
 * quads for any side, so what appears on screen comes wholly from that side effect. Both forms of
 * handleItemState store the stack. The quad call binds the echest texture, draws the stored stack
 * through itemChestRenderer over a RenderChest, then rebinds the block atlas from TextureMap. The
 * renderer objects are made on first use and reused after.
 */
package com.calvelor.routerreborn.Render.Inventory;

import com.calvelor.routerreborn.Render.RenderChest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

import org.lwjgl.opengl.GL11;

public class ChestInventoryRender implements IBakedModel, IOverrideFix {
	public static final ModelResourceLocation modelResourceLocation1 = new ModelResourceLocation("routerreborn:specialchest", "inventory");

	private IBakedModel baseChessboardModel;
	public ChestInventoryRender(IBakedModel model) {
		baseChessboardModel = model;
	}
	public IBakedModel handleItemState(ItemStack stack ) {
			item = stack.func_77946_l();
		return this;
	}
	private ItemStack item;
	private static List<BakedQuad> dummyList = Collections.emptyList();
	public ResourceLocation res = new ResourceLocation("routerreborn:textures/blocks/echest.png");
	private int numberOfChessPieces;
	@Override
	public List<BakedQuad> func_188616_a(IBlockState state, EnumFacing side, long rand) {
        // Non-NORTH sides return at once, so only the NORTH query draws.
        if (side != EnumFacing.NORTH) return dummyList;

		List<BakedQuad> retval = new ArrayList<BakedQuad>();
		Tessellator tessellator = Tessellator.func_178181_a();
		VertexBuffer worldrenderer = tessellator.func_178180_c();
		tessellator.func_78381_a();

		// glPushAttrib here is matched by glPopAttrib below. The GlStateManager calls in between
		// are closed in reverse order before it.
		GL11.glPushAttrib(1048575);
		GlStateManager.func_179123_a();
		GlStateManager.func_179094_E();

		GlStateManager.func_179137_b(0.5D, 0.5D, 0.5D);
		GlStateManager.func_179152_a(1.0f, 1.0f, 1.0f);


		Minecraft.func_71410_x().field_71446_o.func_110577_a(res);
		GlStateManager.func_179094_E();

		// Created lazily and kept in fields, so one RenderChest and one itemChestRenderer serve
		// every later draw by this model.
		if(brend == null)
			brend = new RenderChest();

		if(render == null)
			render = new itemChestRenderer(brend);

		// Draws whatever item was last stored by handleItemState, passing a one-element array as
		// the extra argument.
		render.renderItem(item, new Object[1]);
		GlStateManager.func_179121_F();
		GlStateManager.func_179121_F();
		GlStateManager.func_179099_b();

		GL11.glPopAttrib();

		worldrenderer.func_181668_a(7, DefaultVertexFormats.field_176599_b);
		Minecraft.func_71410_x().field_71446_o.func_110577_a(TextureMap.field_110575_b);


		return dummyList;
	}
	RenderChest brend = null;
	public boolean func_177555_b() {
		return true;
	}

	@Override
	public boolean func_177556_c() {
		return true;
	}


	@Override
	public boolean func_188618_c() {
		return false;
	}

	@Override
	public TextureAtlasSprite func_177554_e() {
		
		// This model supplies no particle texture, so callers get null.
		return null;
	}

	@Override
	public ItemCameraTransforms func_177552_f() {
		return baseChessboardModel.func_177552_f();	
	}
	itemChestRenderer render = null;
	@Override
	public IBakedModel handleItemState(
			IBakedModel originalModel,
			ItemStack stack,
			World world,
			EntityLivingBase entity) {

	
		// Delegates to the one-argument form so both override paths store the stack the same way.
		handleItemState(stack);
		return this;
	}
	public ItemOverrideList func_188617_f()
	{
		return new ItemOverrideFix(this);
	}
}
