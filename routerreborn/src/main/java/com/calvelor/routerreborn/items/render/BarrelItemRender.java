/*
 * Smart item model that draws barrel items in immediate mode instead of supplying baked quads.
 * handleItemState must run first: it keeps a copy of the stack, chooses top and side textures from
 * its damage, and returns the model itself. The general-quads call then draws a textured cube with
 * the tessellator, hands the stored stack to itemBarrelRenderer built around a new RenderBarrel,
 * and returns an empty list. Particle texture and camera transforms come from the wrapped base
 * model, while handleBlockState returns a vanilla block's model whatever state it is given.
 */
package com.calvelor.routerreborn.items.render;

import com.calvelor.routerreborn.TielEntity.Barrel.RenderBarrel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockModelShapes;
import net.minecraft.client.renderer.BlockRendererDispatcher;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.client.resources.model.IBakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.model.IFlexibleBakedModel;
import net.minecraftforge.client.model.ISmartBlockModel;
import net.minecraftforge.client.model.ISmartItemModel;

import org.lwjgl.opengl.GL11;

public class BarrelItemRender implements ISmartItemModel {
	/**
	 * One shared immutable empty list, returned by both quad getters, so the item contributes no
	 * baked geometry.
	 */
	private static List<BakedQuad> dummyList = Collections.emptyList();
	private ItemStack item;
	/**
	 * The base model must implement IFlexibleBakedModel, or the cast fails; it supplies only the
	 * particle texture and camera transforms.
	 */
	public BarrelItemRender(IBakedModel baseChessboardModel)
	{
		this.baseChessboardModel = (IFlexibleBakedModel)baseChessboardModel;
	}
	
	/**
	 * Inventory-variant model locations, one per barrel tier.
	 */
	public static final ModelResourceLocation modelResourceLocation1 = new ModelResourceLocation("routerreborn:barrel_TIER1", "inventory");

	public static final ModelResourceLocation modelResourceLocation2 = new ModelResourceLocation("routerreborn:barrel_TIER2", "inventory");
	public static final ModelResourceLocation modelResourceLocation3 = new ModelResourceLocation("routerreborn:barrel_TIER3", "inventory");
	
	/**
	 * Textures bound by drawGenericCube; both stay null until handleItemState assigns a tier pair.
	 */
	public ResourceLocation top = null;
	public ResourceLocation north = null;
	
		  /**
		   * Per-tier texture pairs: a top image for the two end faces and a side image for the
		   * four walls.
		   */
		  public ResourceLocation t1top = new ResourceLocation("routerreborn:textures/blocks/T1Top.png");
		  public ResourceLocation t1north = new ResourceLocation("routerreborn:textures/blocks/T1Side.png");
		  
		  public ResourceLocation t2top = new ResourceLocation("routerreborn:textures/blocks/T2Top.png");
		  public ResourceLocation t2north = new ResourceLocation("routerreborn:textures/blocks/T2Side.png");
		  
		  public ResourceLocation t3top = new ResourceLocation("routerreborn:textures/blocks/T3Top.png");
		  public ResourceLocation t3north = new ResourceLocation("routerreborn:textures/blocks/T3Side.png");
		  
	// Picks the top and side textures for the barrel tier given by the item damage
	@Override
	public IBakedModel handleItemState(ItemStack stack) {
		numberOfChessPieces = 0;
		if (stack != null) {
			numberOfChessPieces = 2;
		}
		// A copy is kept so the later draw uses the stack as it was at this call.
		item = stack.func_77946_l();
		// Damage 0, 1 and 2 pick tiers one to three; any other damage, such as 5, falls back to
		// tier one.
		switch (item.func_77952_i()) {
		case 0:
			top = t1top;
			north = t1north;
			break;
		case 1:
			top = t2top;
			north = t2north;
			break;
		case 2:
			top = t3top;
			north = t3north;
			break;
		default:
			top = t1top;
			north = t1north;
		}
		// Returns itself, so the fields just set are what the next draw uses; one model instance
		// holds this state for whichever stack was handled last.
		return this;
	}

	@Override
	public List func_177551_a(EnumFacing facing) {

		// Face quads are always empty; all drawing happens in the general-quads call.
		return dummyList;
	}

	// Draws the barrel directly with the tessellator and returns no quads
	@Override
	public List func_177550_a() {
		List combinedQuads = new ArrayList();

		Tessellator tessellator = Tessellator.func_178181_a();
		WorldRenderer worldrenderer = tessellator.func_178180_c();
		tessellator.func_78381_a();
		// Saves every GL attribute group, so the lighting change made below is undone by the
		// matching pop at the end.
		GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
		GlStateManager.func_179094_E();
		GlStateManager.func_179137_b(0.5D, 0.5D, 0.5D);
		GlStateManager.func_179152_a(1.0F, 1.0F, 1.0F);
		RenderBarrel barrelRender = new RenderBarrel();
		// With the outer translate of 0.5, this inner translate and the 180-degree turn about z, a
		// cube point (x, y, z) lands at (1 - x, 1 - y, z). Corner (0, 0, 0) ends at (1, 1, 0), so
		// the unit cube stays in place but is mirrored in x and y.
		GlStateManager.func_179094_E();
		GlStateManager.func_179109_b(0.5F, 0.5F, -0.5F);
		// The cube is drawn unlit; the attribute pop later restores the lighting setting.
		GL11.glDisable(GL11.GL_LIGHTING);
		GlStateManager.func_179114_b(-180.0F, 0.0F, 0.0F, 1.0F);
		drawGenericCube(tessellator, 0.0, 0.0, 0.0, 1.0, 1.0, 1.0);
		GlStateManager.func_179114_b(180.0F, 0.0F, 0.0F, 1.0F);

		// Popping the cube's matrix first means the item renderer draws under only the outer 0.5
		// translate.
		GlStateManager.func_179121_F();
		itemBarrelRenderer render = new itemBarrelRenderer(barrelRender);
		// The extra data array passed to renderItem holds a single null element.
		render.renderItem(item, new Object[] { null });

		// Closes the outer push, then enables alpha test and blending and sets an opaque white
		// colour before the attribute pop.
		GlStateManager.func_179121_F();
		GlStateManager.func_179091_B();
		GlStateManager.func_179141_d();
		GlStateManager.func_179092_a(516, 0.1F);
		GlStateManager.func_179147_l();
		GlStateManager.func_179112_b(770, 771);
		GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
		GL11.glPopAttrib();
		
		// Leaves the shared buffer begun in the item vertex format, with the block texture atlas
		// bound, and still returns no quads.
		worldrenderer.func_181668_a(7, DefaultVertexFormats.field_176599_b);
		Minecraft mc = Minecraft.func_71410_x();
		mc.field_71446_o.func_110577_a(TextureMap.field_110575_b);
		return dummyList;
	}

	/**
	 * Ambient occlusion and 3D-in-GUI are reported on, and built-in rendering off.
	 */
	@Override
	public boolean func_177555_b() {
		return true;
	}

	@Override
	public boolean func_177556_c() {
		return true;
	}

	@Override
	public boolean func_177553_d() {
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

	  /**
	   * Ignores its argument and looks up the baked model of a vanilla block's default state
	   * through the block renderer dispatcher. A smart model is resolved against that same default
	   * state before it is returned.
	   */
	  public IBakedModel handleBlockState(IBlockState state)
	  {
	    Minecraft mc = Minecraft.func_71410_x();
	    BlockRendererDispatcher blockRendererDispatcher = mc.func_175602_ab();
	    BlockModelShapes blockModelShapes = blockRendererDispatcher.func_175023_a();
	    IBakedModel copiedBlockModel = blockModelShapes.func_178125_b(Blocks.field_150484_ah.func_176223_P());

	   

	    if ((copiedBlockModel instanceof ISmartBlockModel))
	    {
	      copiedBlockModel = ((ISmartBlockModel)copiedBlockModel).handleBlockState(
	        Blocks.field_150484_ah.func_176223_P());
	    }

	    return copiedBlockModel;
	  }
	
	
	private int numberOfChessPieces;
	/**
	 * Wrapped base model, the source of the particle texture and camera transforms.
	 */
	private IFlexibleBakedModel baseChessboardModel;

	// Bottom and top faces use the top texture, the four sides use the side texture
	private void drawGenericCube(Tessellator tessellator, double x0, double y0, double z0, double x1, double y1, double z1)
	{
	      // Draws six quads between the two corners, each begun and drawn on its own, so the
	      // texture bound before it applies. UVs span 0 to 1, so each face shows its whole image.
	      WorldRenderer worldrenderer = tessellator.func_178180_c();
	      Minecraft mc = Minecraft.func_71410_x();
	  		// The top texture must already have been chosen by handleItemState.
	  		mc.field_71446_o.func_110577_a(top);
	  		
	      // Face in the plane y = y0.
	      worldrenderer.func_181668_a(7, DefaultVertexFormats.field_181707_g);
	      worldrenderer.func_181662_b(x0, y0, z0).func_181673_a(1.0D, 1.0D).func_181675_d();
	      worldrenderer.func_181662_b(x1, y0, z0).func_181673_a(0.0D, 1.0D).func_181675_d();
	      worldrenderer.func_181662_b(x1, y0, z1).func_181673_a(0.0D, 0.0D).func_181675_d();
	      worldrenderer.func_181662_b(x0, y0, z1).func_181673_a(1.0D, 0.0D).func_181675_d();
	      tessellator.func_78381_a();
	      // Face in the plane y = y1.
	      worldrenderer.func_181668_a(7, DefaultVertexFormats.field_181707_g);
	      worldrenderer.func_181662_b(x0, y1, z0).func_181673_a(1.0D, 1.0D).func_181675_d();
	      worldrenderer.func_181662_b(x0, y1, z1).func_181673_a(0.0D, 1.0D).func_181675_d();
	      worldrenderer.func_181662_b(x1, y1, z1).func_181673_a(0.0D, 0.0D).func_181675_d();
	      worldrenderer.func_181662_b(x1, y1, z0).func_181673_a(1.0D, 0.0D).func_181675_d();
	      tessellator.func_78381_a();
	  		// Side texture from here on, for the faces at x = x1, x = x0, z = z1 and z = z0, in
	  		// that order.
	  		mc.field_71446_o.func_110577_a(north);
	      worldrenderer.func_181668_a(7, DefaultVertexFormats.field_181707_g);
	      worldrenderer.func_181662_b(x1, y1, z1).func_181673_a(1.0D, 1.0D).func_181675_d();
	      worldrenderer.func_181662_b(x1, y0, z1).func_181673_a(1.0D, 0.0D).func_181675_d();
	      worldrenderer.func_181662_b(x1, y0, z0).func_181673_a(0.0D, 0.0D).func_181675_d();
	      worldrenderer.func_181662_b(x1, y1, z0).func_181673_a(0.0D, 1.0D).func_181675_d();
	      tessellator.func_78381_a();
	      worldrenderer.func_181668_a(7, DefaultVertexFormats.field_181707_g);
	      worldrenderer.func_181662_b(x0, y0, z0).func_181673_a(1.0D, 0.0D).func_181675_d();
	      worldrenderer.func_181662_b(x0, y0, z1).func_181673_a(0.0D, 0.0D).func_181675_d();
	      worldrenderer.func_181662_b(x0, y1, z1).func_181673_a(0.0D, 1.0D).func_181675_d();
	      worldrenderer.func_181662_b(x0, y1, z0).func_181673_a(1.0D, 1.0D).func_181675_d();
	      tessellator.func_78381_a();
	      worldrenderer.func_181668_a(7, DefaultVertexFormats.field_181707_g);
	      worldrenderer.func_181662_b(x1, y1, z1).func_181673_a(0.0D, 1.0D).func_181675_d();
	      worldrenderer.func_181662_b(x0, y1, z1).func_181673_a(1.0D, 1.0D).func_181675_d();
	      worldrenderer.func_181662_b(x0, y0, z1).func_181673_a(1.0D, 0.0D).func_181675_d();
	      worldrenderer.func_181662_b(x1, y0, z1).func_181673_a(0.0D, 0.0D).func_181675_d();
	      tessellator.func_78381_a();
	      worldrenderer.func_181668_a(7, DefaultVertexFormats.field_181707_g);
	      worldrenderer.func_181662_b(x1, y1, z0).func_181673_a(1.0D, 1.0D).func_181675_d();
	      worldrenderer.func_181662_b(x1, y0, z0).func_181673_a(1.0D, 0.0D).func_181675_d();
	      worldrenderer.func_181662_b(x0, y0, z0).func_181673_a(0.0D, 0.0D).func_181675_d();
	      worldrenderer.func_181662_b(x0, y1, z0).func_181673_a(0.0D, 1.0D).func_181675_d();
	      tessellator.func_78381_a();
	  
	}

}
