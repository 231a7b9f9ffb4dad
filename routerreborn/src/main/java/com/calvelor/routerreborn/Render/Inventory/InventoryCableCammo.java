/*
 * Serves the router cable block model. It reports no quads of its own. Instead, on each quad
 * request, it looks up the baked model of the block stored in the extended state's COPIEDBLOCK
 * property and keeps it as the source of the particle texture and camera transforms. It also
 * records whether the stack returned by func_184614_ca matches an itmCF stack; while that flag is
 * set, texture and transform calls return null. The flag and stored model persist between calls,
 * so the getters reflect the last quad request.
 */
package com.calvelor.routerreborn.Render.Inventory;

import com.calvelor.routerreborn.Blocks.BlockInventoryCable;
import com.calvelor.routerreborn.RouterReborn;

import java.util.Collections;
import java.util.List;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockModelShapes;
import net.minecraft.client.renderer.BlockRendererDispatcher;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.block.model.ItemOverrideList;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.world.World;
import net.minecraftforge.common.property.IExtendedBlockState;

public class InventoryCableCammo implements IBakedModel, IOverrideFix {
	public static final ModelResourceLocation modelResourceLocation1 = new ModelResourceLocation("routerreborn:router_cable", "normal");




	public InventoryCableCammo(IBakedModel model) {
		baseChessboardModel = model;
	}
	private static List<BakedQuad> dummyList = Collections.emptyList();
	private ItemStack item;

	private boolean skip = false;
	private IBakedModel baseChessboardModel;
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

		// Returns null when no model has been captured yet or when the itmCF check last matched.
		if (baseChessboardModel == null || skip)
			return null;

		else
			return baseChessboardModel.func_177554_e();
	}


	@Override
	public List<BakedQuad> func_188616_a(IBlockState state, EnumFacing side, long rand) {

		ItemStack pItem = Minecraft.func_71410_x().field_71439_g.func_184614_ca();
		// A null stack counts as no match, which leaves skip false.
		boolean skip2 = pItem != null && pItem.func_77969_a(new ItemStack(RouterReborn.itmCF));
		skip = skip2;
		if (state != null) {
			// Only extended states carry COPIEDBLOCK, so a plain state goes straight to the field
			// reset below.
			if (state instanceof IExtendedBlockState) {
				IExtendedBlockState iExtendedBlockState = (IExtendedBlockState) state;

				IBlockState copiedBlockIBlockState =  iExtendedBlockState.getValue(BlockInventoryCable.COPIEDBLOCK);
				Minecraft mc = Minecraft.func_71410_x();
				BlockRendererDispatcher blockRendererDispatcher = mc.func_175602_ab();
				BlockModelShapes blockModelShapes = blockRendererDispatcher.func_175023_a();
				IBakedModel copiedBlockModel = blockModelShapes.func_178125_b(copiedBlockIBlockState);

				copiedBlockIBlockState.func_177230_c();

				((BlockInventoryCable) state.func_177230_c()).mapColor = copiedBlockIBlockState.func_185909_g();

				// The copied block's model replaces the wrapped one for every later texture and
				// transform call.
				baseChessboardModel = copiedBlockModel;
			}

			((BlockInventoryCable) state.func_177230_c()).setLayer = null;
			((BlockInventoryCable) state.func_177230_c()).mapColor  = null;
			((BlockInventoryCable) state.func_177230_c()).mat = null;
			((BlockInventoryCable) state.func_177230_c()).RenderColor = 0;
			// Whatever the state, no quads are returned. The block's setLayer, mapColor, mat and
			// RenderColor have just been cleared, and those casts need the state's block to be a
			// BlockInventoryCable.
			return dummyList;
		} else
			return dummyList;

	}

	@Override
	public ItemCameraTransforms func_177552_f() {
		if (baseChessboardModel == null || skip)
			return null;
		else
			return baseChessboardModel.func_177552_f();
	}

	@Override
	public IBakedModel handleItemState(IBakedModel originalModel, ItemStack stack, World world, EntityLivingBase entity) {

		// Ignores the stack and always keeps this model.
		return this;
	}

	public ItemOverrideList func_188617_f()
	{
		return new ItemOverrideFix(this);
	}

}
