/*
 * Wraps a conduit's baked model so it can take on another block's look. The IModelData overload of
 * getQuads reads a block state stored under TileConduit.BLOCKSTATE and, unless the player holds
 * the cammo item, returns that state's model quads instead of the base ones. The chosen model is
 * cached per conduit block state in map, which the three-argument quad method and
 * isAmbientOcclusion read back, and ColorHandler is given the same pairing. Every other query
 * passes straight to the base model.
 */
package com.calvelor.routerreborn.renderer;

import com.mojang.datafixers.util.Pair;
import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.blocks.ColorHandler;
import com.calvelor.routerreborn.tileentity.TileConduit;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.model.BakedQuad;
import net.minecraft.client.renderer.model.IBakedModel;
import net.minecraft.client.renderer.model.ItemCameraTransforms;
import net.minecraft.client.renderer.model.ItemOverrideList;
import net.minecraft.client.renderer.model.ModelResourceLocation;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Direction;
import net.minecraftforge.client.model.data.IModelData;

public class ModelbakeClass implements IBakedModel {

    private final IBakedModel baseModel;
    /**
     * Keyed by the conduit's own block state rather than its position, so conduits sharing a state
     * share one entry and the latest getQuads call decides it.
     */
    Map<BlockState,IBakedModel> map = Collections.synchronizedMap(new HashMap<BlockState,IBakedModel>());

    public ModelResourceLocation res; 

    public ModelbakeClass(IBakedModel model, ModelResourceLocation res)
    {
        this.res = res; 
        this.baseModel = model;
    }

    @Override
    public boolean doesHandlePerspectives() {

        return baseModel.doesHandlePerspectives();
    }
    @Override
    public ItemCameraTransforms func_177552_f() {

        return baseModel.func_177552_f();
    }
    @Override
    public List<Pair<IBakedModel, RenderType>> getLayerModels(ItemStack itemStack, boolean fabulous) {

        return baseModel.getLayerModels(itemStack, fabulous);
    }

    /**
     * Falls back to the base model for any state with no cached disguise.
     */
    private IBakedModel getModel(BlockState state) {


        if(map.containsKey(state))
            return map.get(state);

        else
            return baseModel;
    }

    @Override
    public ItemOverrideList func_188617_f() {
       return baseModel.func_188617_f();
    }

    @Override
    @Nonnull
    public TextureAtlasSprite func_177554_e() {

        return baseModel.func_177554_e();
    }

    @Override
    public List<BakedQuad> func_200117_a(BlockState state, Direction side, Random rand) {
       // Uses the disguise that getQuads cached for this state, or the base model if there is
       // none.
       return getModel(state).func_200117_a(state, side,  rand);
    }

    @SuppressWarnings("resource")
	@Override
    public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side, @Nonnull Random rand, @Nonnull IModelData extraData) {
        Minecraft mc = Minecraft.func_71410_x(); 
        ClientPlayerEntity player = mc.field_71439_g; 
        ItemStack heldItem = player.func_184614_ca();
        // Holding the cammo item skips the disguise and leaves map and ColorHandler unchanged, so
        // the base quads are drawn.
        if(heldItem.func_190926_b() || (heldItem.func_77973_b() != null && !heldItem.func_77973_b().equals(ModBlocks.ITEM_CAMMO.getItem()))) //empty hand or not holding the cammo item
        {
            BlockState s = extraData.getData(TileConduit.BLOCKSTATE);
            // A stored disguise state replaces the cached model and colour; no stored state clears
            // both.
            if (s != null)
            {
                ColorHandler.INSTANCE.setColor(state,s); 
                IBakedModel disguise = Minecraft.func_71410_x().func_175602_ab().func_184389_a(s);
                setModel(state,disguise);
                // Quads are requested with the disguise state s, not the conduit state.
                return disguise.func_200117_a(s,side, rand);
            }
            else
            {
                removeModel(state);
                ColorHandler.INSTANCE.setColor(state,null); 
            }
        }
        
        return baseModel.func_200117_a(state,side,rand);
    }
    
    @Override
    public boolean func_177555_b() {
        return baseModel.func_177555_b();
    }

    @Override
    public boolean isAmbientOcclusion(BlockState state) {
         return getModel(state).isAmbientOcclusion(state);
    }

    @Override
    public boolean func_188618_c() {
      	return baseModel.func_188618_c();
      }

    @Override
    public boolean func_177556_c() {
        return baseModel.func_177556_c();
    }

    @Override
    public boolean isLayered() {
        return baseModel.isLayered();
    }

    @Override
    public boolean func_230044_c_() {
        return baseModel.func_230044_c_();
    }

    private void removeModel(BlockState state)
    {
        map.remove(state);
    }

    private void setModel(BlockState state, IBakedModel model)
    {     
        // Either branch leaves state mapped to model, the same as a single put.
        if(map.containsKey(state))
            map.replace(state, model); 
        else 
            map.put(state,model);
    }

}
