/*
 * Serves the router block model with camouflage. When the extended state's COPIEDBLOCK holds
 * another block state, the quads of that block's baked model are returned, and the model is kept
 * for texture and transform calls. No quads are returned when the state holds the router's own
 * func_176223_P state, is null or not extended, or when the itmCF check matches. In the extended
 * case the router block's render fields are also cleared. The itmCF flag and the captured model
 * are instance state read by the getters.
 */
package com.calvelor.routerreborn.Render.Inventory;

import com.calvelor.routerreborn.Blocks.BlockRouter;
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

public class RouterCammoBake implements IBakedModel, IOverrideFix {
	public static final ModelResourceLocation modelResourceLocation1 = new ModelResourceLocation("routerreborn:router", "normal");




	public RouterCammoBake(IBakedModel model) {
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



		// Falls back to the particle texture of the router's own model, and any exception from
		// that lookup yields null.
		if (baseChessboardModel == null || skip)
		{
			try
			{
				return	Minecraft.func_71410_x().func_175602_ab().func_175023_a().func_178125_b(RouterReborn.Router.func_176223_P()).func_177554_e();
			}
			catch (Exception e)
			{
				return null;
			}
		}

		else

			return baseChessboardModel.func_177554_e();
	}


	@Override
	public List<BakedQuad> func_188616_a(IBlockState state, EnumFacing side, long rand) {
		IBakedModel retval =	Minecraft.func_71410_x().func_175602_ab().func_175023_a().func_178125_b(RouterReborn.Router.func_176223_P());

		// Compared by reference below, so only this exact state instance counts as uncamouflaged.
		IBlockState UNCAMOUFLAGED_BLOCK = RouterReborn.Router.func_176223_P();

		ItemStack pItem = Minecraft.func_71410_x().field_71439_g.func_184614_ca();
		// skip is true only when a stack is returned and func_77969_a matches it against a new
		// itmCF stack.
		boolean skip2 = pItem != null && pItem.func_77969_a(new ItemStack(RouterReborn.itmCF));
		skip = skip2;
		if (state != null && state instanceof IExtendedBlockState) {

			IExtendedBlockState iExtendedBlockState = (IExtendedBlockState) state;

			IBlockState copiedBlockIBlockState =  iExtendedBlockState.getValue(BlockRouter.COPIEDBLOCK);


			// Example: with a stone state in COPIEDBLOCK and skip false, this branch runs and
			// returns stone's quads for the same side. The router's own state, null or skip true
			// all go to the else branch.
			if (copiedBlockIBlockState != UNCAMOUFLAGED_BLOCK && copiedBlockIBlockState != null && !skip) {
				Minecraft mc = Minecraft.func_71410_x();
				BlockRendererDispatcher blockRendererDispatcher = mc.func_175602_ab();
				BlockModelShapes blockModelShapes = blockRendererDispatcher.func_175023_a();
				IBakedModel copiedBlockModel = blockModelShapes.func_178125_b(copiedBlockIBlockState);

				copiedBlockIBlockState.func_177230_c();

				((BlockRouter) state.func_177230_c()).mapColor = copiedBlockIBlockState.func_185909_g();

				baseChessboardModel = copiedBlockModel;
				retval = copiedBlockModel;
				// The copied state, not the router's state, is passed so the copied model is
				// queried with the state it belongs to.
				return retval.func_188616_a(copiedBlockIBlockState, side, rand);
			} else {
				((BlockRouter) state.func_177230_c()).setLayer = null;
				((BlockRouter) state.func_177230_c()).mapColor = null;
				((BlockRouter) state.func_177230_c()).mat = null;
				((BlockRouter) state.func_177230_c()).RenderColor = 0;
				return dummyList;
			}

		} else
			return dummyList;

	}

	@Override
	public ItemCameraTransforms func_177552_f() {
		// Returns null until a camouflage model is captured, and whenever the last quad request
		// saw the itmCF match.
		if (baseChessboardModel == null || skip)
			return null;
		else
			return baseChessboardModel.func_177552_f();
	}

	@Override
	public IBakedModel handleItemState(IBakedModel originalModel, ItemStack stack, World world, EntityLivingBase entity) {

		return this;
	}

	public ItemOverrideList func_188617_f()
	{
		return new ItemOverrideFix(this);
	}

}
