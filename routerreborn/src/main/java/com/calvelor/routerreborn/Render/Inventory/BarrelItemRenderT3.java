/*
 * Draws the tier-3 barrel item directly with GL calls during the quad query, then hands back the
 * quads of a barrel block state. The override handler pushes each stack it sees onto the static
 * items stack. A later NORTH quad request pops one, loads it through handleItemState and draws it
 * with itemBarrelRenderer over a RenderBarrel. It then restores GL attributes. Because items is
 * static, every instance shares one LIFO queue, so the most recently pushed stack is drawn first.
 * Texture and camera transforms come from the wrapped model.
 */
package com.calvelor.routerreborn.Render.Inventory;

import com.calvelor.routerreborn.Blocks.BlockBarrel;
import com.calvelor.routerreborn.Render.RenderBarrel;
import com.calvelor.routerreborn.RouterReborn;

import java.util.ArrayList;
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
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

import org.lwjgl.opengl.GL11;

public class BarrelItemRenderT3 implements IBakedModel, IOverrideFix {
	public static final ModelResourceLocation modelResourceLocation1 = new ModelResourceLocation("routerreborn:barrel_TIER3", "inventory");

	public ResourceLocation top = null;;
	public ResourceLocation north = null;;
	private ItemStack item;
	private int renderDepth = 0;
	/**
	 * Both fields hold the same wrapped model from the one-argument constructor. The no-argument
	 * constructor leaves them null, so quad, texture and transform calls need the wrapped one.
	 */
	private IBakedModel baseChessboardModel, tier3;
	public BarrelItemRenderT3()
	{
	}
	// Stacks queued by the override handler, consumed when the NORTH quads are requested
	public static Stack<ItemStack> items = new Stack<ItemStack>();
	public BarrelItemRenderT3(IBakedModel model) {
		baseChessboardModel = model;
		tier3 = model;
	}
	public IBakedModel handleItemState(ItemStack stack ) {
		numberOfChessPieces = 0;
		if (stack != null ) {
				numberOfChessPieces = 2;

		}
		item = stack.func_77946_l();
		return this;
	}

	/**
	 * Maps the unit model onto a 16-pixel GUI slot. It translates to the slot at depth 200, shifts
	 * by 8 to the centre, flips Y and scales by 16, so a model spanning 0..1 covers x..x+16. The
	 * last step switches a GlStateManager state one way for 3D items and the other way otherwise.
	 */
	public void setupGuiTransform(int xPosition, int yPosition, boolean isGui3d) {
		GlStateManager.func_179109_b(xPosition, yPosition, 200.0F);
		GlStateManager.func_179109_b(8.0F, 8.0F, 0.0F);
		GlStateManager.func_179152_a(1.0F, -1.0F, 1.0F);
		GlStateManager.func_179152_a(16.0F, 16.0F, 16.0F);


		if (isGui3d) {

			GlStateManager.func_179145_e();
		} else {
			GlStateManager.func_179140_f();
		}
	}
	private static List<BakedQuad> dummyList = Collections.emptyList();
	private int numberOfChessPieces;
	ItemStack it;
	@Override
	public List<BakedQuad> func_188616_a(IBlockState state, EnumFacing side, long rand) {

		// Only a NORTH request with a queued stack draws. Other sides and an empty queue skip
		// straight to the return below.
		if (side == EnumFacing.NORTH && !items.empty()) {
			it = items.pop();

			handleItemState(it);
			// renderDepth is raised here and lowered after drawing, so it is back to its previous
			// value when the block ends.
			renderDepth += 1;
			List<BakedQuad> retval = new ArrayList<BakedQuad>();

			Tessellator tessellator = Tessellator.func_178181_a();
			VertexBuffer worldrenderer = tessellator.func_178180_c();
			tessellator.func_78381_a();

			// glPushAttrib saves GL attributes, and glPopAttrib restores them after the direct
			// drawing, so the changes made in between do not carry into later rendering.
			GL11.glPushAttrib(1048575);
			GlStateManager.func_179094_E();

			GlStateManager.func_179137_b(0.5D, 0.5D, 0.5D);
			GlStateManager.func_179152_a(1.0f, 1.0f, 1.0f);


			RenderBarrel brend = new RenderBarrel();
			

			GlStateManager.func_179094_E();
			GlStateManager.func_179109_b(0.5f, 0.5f, -0.5f);

			GL11.glDisable(GL11.GL_LIGHTING);
			// These two rotations cancel out: -180 then 180 degrees about the Z axis is a net of
			// zero.
			GlStateManager.func_179114_b(-180, 0, 0, 1);
			GlStateManager.func_179114_b(180, 0, 0, 1);
			GlStateManager.func_179121_F();
			itemBarrelRenderer render = new itemBarrelRenderer(brend);
			render.renderItem(item, null);
			GlStateManager.func_179091_B();
			GlStateManager.func_179141_d();
			GlStateManager.func_179092_a(516, 0.1F);
			GlStateManager.func_179147_l();
			GlStateManager.func_179112_b(770, 771);
			GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
			GlStateManager.func_179121_F();

			GL11.glPopAttrib();

			worldrenderer.func_181668_a(7, DefaultVertexFormats.field_176599_b);
			Minecraft.func_71410_x().field_71446_o.func_110577_a(TextureMap.field_110575_b);
			renderDepth -= 1;
		}
		// it keeps the last popped stack across calls. Once any stack has been drawn, every later
		// request for any side returns the wrapped model's quads for the barrel state chosen by
		// func_176203_a(2). Before that, the result is an empty list.
		if(it != null)
		return tier3.func_188616_a(((BlockBarrel)RouterReborn.barrel).func_176203_a(2), side, rand);
		else
			return dummyList;
	}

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

	@Override
	public ItemCameraTransforms func_177552_f() {
		return baseChessboardModel.func_177552_f();
	}

	@Override
	public IBakedModel handleItemState(
			IBakedModel originalModel,
			ItemStack stack,
			World world,
			EntityLivingBase entity) {

		// Stores the stack for the next NORTH quad request instead of drawing now. Returning this
		// keeps this model in use.
		items.push(stack.func_77946_l());
		return this;
	}

	public ItemOverrideList func_188617_f()
	{
		return new ItemOverrideFix(this);
	}

}
