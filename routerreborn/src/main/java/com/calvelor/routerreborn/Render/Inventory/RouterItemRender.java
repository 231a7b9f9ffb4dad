/*
 * Draws the router item directly with GL calls during the NORTH quad request and returns no quads
 * for any side. handleItemState stores the stack. The quad call binds router.png and draws the
 * stack through a lazily made itemRouterRenderer over a RenderRouter. It then sets several
 * GlStateManager values, restores attributes and rebinds the block atlas. Texture and camera
 * transforms come from the wrapped model. Two inventory model locations are declared for the
 * router item.
 */
package com.calvelor.routerreborn.Render.Inventory;

import com.calvelor.routerreborn.Render.RenderRouter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockModelShapes;
import net.minecraft.client.renderer.BlockRendererDispatcher;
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
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

import org.lwjgl.opengl.GL11;

public class RouterItemRender implements IBakedModel, IOverrideFix {
	public static final ModelResourceLocation modelResourceLocation1 = new ModelResourceLocation("routerreborn:router", "inventory");
	public static final ModelResourceLocation modelResourceLocation2 = new ModelResourceLocation("routerreborn:itemrouterblock", "inventory");
	private IBakedModel baseChessboardModel;
	public RouterItemRender(IBakedModel model) {
		baseChessboardModel = model;
	}
	public IBakedModel handleItemState(ItemStack stack ) {

			item = stack.func_77946_l();
		return this;
	}
	private ItemStack item;
	private static List<BakedQuad> dummyList = Collections.emptyList();
	public ResourceLocation res = new ResourceLocation("routerreborn:textures/blocks/router/router.png");
	private int numberOfChessPieces;
	@Override
	public List<BakedQuad> func_188616_a(IBlockState state, EnumFacing side, long rand) {
        // Only NORTH draws; other sides return the empty list without touching GL.
        if (side != EnumFacing.NORTH) return dummyList;

		List<BakedQuad> retval = new ArrayList<BakedQuad>();
		Tessellator tessellator = Tessellator.func_178181_a();
		VertexBuffer worldrenderer = tessellator.func_178180_c();
		tessellator.func_78381_a();

		// glPushAttrib is matched by glPopAttrib below. The two func_179094_E calls are matched by
		// the two func_179121_F calls right after renderItem.
		GL11.glPushAttrib(1048575);
		GlStateManager.func_179123_a();
		GlStateManager.func_179094_E();

		GlStateManager.func_179137_b(0.5D, 0.5D, 0.5D);


		Minecraft.func_71410_x().field_71446_o.func_110577_a(res);
		GlStateManager.func_179094_E();

		// Created on first use and kept in fields, so one RenderRouter and one itemRouterRenderer
		// serve every later draw.
		if(brend == null)
			brend = new RenderRouter();

		if(render == null)
			render = new itemRouterRenderer(brend);

		// Draws the last stack stored by handleItemState. Before any stack is stored, item is null
		// and that null is passed on.
		render.renderItem(item, new Object[1]);
		GlStateManager.func_179121_F();
		GlStateManager.func_179121_F();

		// These calls set GlStateManager to fixed values after the draw, so later rendering starts
		// from the same settings each time.
		GlStateManager.func_179091_B();
		GlStateManager.func_179141_d();
		GlStateManager.func_179092_a(516, 0.1F);
		GlStateManager.func_179147_l();
		GlStateManager.func_179112_b(770, 771);
		GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
		GlStateManager.func_179099_b();

		GL11.glPopAttrib();

		worldrenderer.func_181668_a(7, DefaultVertexFormats.field_176599_b);
		Minecraft.func_71410_x().field_71446_o.func_110577_a(TextureMap.field_110575_b);


		return dummyList;
	}
	RenderRouter brend = null;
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
		return baseChessboardModel.func_177554_e();
	}

	/**
	 * Squashes depth to 0.01 of its size. For 3D items it then turns the model 45 degrees about Y
	 * and 30 degrees about the (1,0,1) axis; flat items instead get a GlStateManager state switch.
	 */
	public void setupGuiTransform(int xPosition, int yPosition, boolean isGui3d) {

		GlStateManager.func_179152_a(1F, 1F, 0.01F);

		if (isGui3d) {
            GlStateManager.func_179114_b(45, 0, 1, 0);
			GlStateManager.func_179114_b(30, 1, 0, 1);

		} else {

			GlStateManager.func_179140_f();
		}
	}
	/**
	 * Ignores its argument and always returns the baked model of the func_176223_P state of
	 * Blocks.field_150484_ah, taken from the block model shapes.
	 */
	public IBakedModel handleBlockState(IBlockState state) {

		Minecraft mc = Minecraft.func_71410_x();
		BlockRendererDispatcher blockRendererDispatcher = mc.func_175602_ab();
		BlockModelShapes blockModelShapes = blockRendererDispatcher.func_175023_a();
		IBakedModel copiedBlockModel = blockModelShapes.func_178125_b(Blocks.field_150484_ah.func_176223_P());
		return copiedBlockModel;

	}
	@Override
	public ItemCameraTransforms func_177552_f() {

		return baseChessboardModel.func_177552_f();
	}
	itemRouterRenderer render = null;
	@Override
	public IBakedModel handleItemState(
			IBakedModel originalModel,
			ItemStack stack,
			World world,
			EntityLivingBase entity) {

		// Both override paths go through the one-argument form, so the stack is stored the same
		// way.
		handleItemState(stack);
		return this;
	}
	public ItemOverrideList func_188617_f()
	{
		return new ItemOverrideFix(this);
	}
}
