/*
 * Builds the rendered geometry of the item conduit block by combining baked sub-models according
 * to its connections. The constructor bakes a core piece and three pieces per side from variants
 * of one blockstate resource into static fields that every instance shares. The quad method reads
 * a connection array and a copied block state from the extended block state. If a different copied
 * block is present and the player is not holding itmCF, it returns that block's quads instead;
 * otherwise it stacks the core, the side arms and the connection-type pieces. The particle and
 * transform getters depend on the skip flag and base model left behind by the most recent quad
 * call.
 */
package com.calvelor.routerreborn.WIP.Render;

import com.calvelor.routerreborn.Render.Inventory.IOverrideFix;
import com.calvelor.routerreborn.RouterReborn;
import com.calvelor.routerreborn.WIP.Blocks.BlockEnergyConduit;
import com.calvelor.routerreborn.WIP.Blocks.BlockItemConduit;
import com.calvelor.routerreborn.WIP.TileEntity.CableHandler;
import com.calvelor.routerreborn.WIP.initWIP;

import java.util.ArrayList;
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
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.world.World;
import net.minecraftforge.client.model.IModel;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.client.model.ModelLoaderRegistry;
import net.minecraftforge.common.property.IExtendedBlockState;

/**
 * Implements IBakedModel directly, so it has no model file of its own; every quad it returns comes
 * from the static sub-models or from a copied block's model.
 */
public class ItemConduitModelBake implements IBakedModel, IOverrideFix {

    /**
     * The plain "normal" variant of the conduit resource; the constructor bakes every other
     * variant of the same resource.
     */
    public static final ModelResourceLocation modelResourceLocation1 = new ModelResourceLocation("routerreborn:rr_blockitemconduit", "normal");
    /**
     * Piece drawn in every uncamouflaged case, before any side pieces. The statics are written by
     * each constructor call, so the latest instance's bake replaces the models for all instances.
     */
    static IBakedModel core = null;
    /**
     * Side arms: each one is added when that side's connection type is neither NONE nor DISABLED.
     */
    static IBakedModel up = null;
    static IBakedModel down = null;
    static IBakedModel east = null;
    static IBakedModel west = null;
    static IBakedModel north = null;
    static IBakedModel south = null;
    /**
     * Pieces added only for an OUTPUT connection on the matching side.
     */
    static IBakedModel conup = null;
    static IBakedModel condown = null;
    static IBakedModel coneast = null;
    static IBakedModel conwest = null;
    static IBakedModel connorth = null;
    static IBakedModel consouth = null;
    /**
     * The "i" pieces are added only for an EXTRACT connection on the matching side.
     */
    static IBakedModel conupi = null;
    static IBakedModel condowni = null;
    static IBakedModel coneasti = null;
    static IBakedModel conwesti = null;
    static IBakedModel connorthi = null;
    static IBakedModel consouthi = null;

    /**
     * Collections.emptyList() is immutable and shared, so callers that receive it must not add to
     * it.
     */
    private static List<BakedQuad> dummyList = Collections.<BakedQuad>emptyList();
    private ItemStack item;
    /**
     * Set on every quad call from the player's main-hand item and read afterward by the particle
     * and transform getters, so those getters reflect the held item as of the last quad call.
     */
    private boolean skip = false;
    /**
     * Starts as the model passed to the constructor and is replaced by a copied block's model
     * whenever a camouflaged conduit is drawn.
     */
    private IBakedModel baseChessboardModel;

    /**
     * Each variant is located with getModelOrMissing, so an absent variant bakes to the missing
     * model rather than failing. All variants use the same vertex format and the default texture
     * getter.
     */
    public ItemConduitModelBake(IBakedModel model) {
        this.baseChessboardModel = model;
        IModel mod = null;
        try {
            ModelResourceLocation res = new ModelResourceLocation("routerreborn:rr_blockitemconduit", "normal");
            res = new ModelResourceLocation("routerreborn:rr_blockitemconduit", "core");
            mod = ModelLoaderRegistry.getModelOrMissing(res);
            core = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a, ModelLoader.defaultTextureGetter());
            res = new ModelResourceLocation("routerreborn:rr_blockitemconduit", "up");
            mod = ModelLoaderRegistry.getModelOrMissing(res);
            up = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a, ModelLoader.defaultTextureGetter());
            res = new ModelResourceLocation("routerreborn:rr_blockitemconduit", "down");
            mod = ModelLoaderRegistry.getModelOrMissing(res);
            down = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a, ModelLoader.defaultTextureGetter());
            res = new ModelResourceLocation("routerreborn:rr_blockitemconduit", "east");
            mod = ModelLoaderRegistry.getModelOrMissing(res);
            east = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a, ModelLoader.defaultTextureGetter());
            res = new ModelResourceLocation("routerreborn:rr_blockitemconduit", "west");
            mod = ModelLoaderRegistry.getModelOrMissing(res);
            west = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a, ModelLoader.defaultTextureGetter());
            res = new ModelResourceLocation("routerreborn:rr_blockitemconduit", "north");
            mod = ModelLoaderRegistry.getModelOrMissing(res);
            north = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a, ModelLoader.defaultTextureGetter());
            res = new ModelResourceLocation("routerreborn:rr_blockitemconduit", "south");
            mod = ModelLoaderRegistry.getModelOrMissing(res);
            south = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a, ModelLoader.defaultTextureGetter());


            res = new ModelResourceLocation("routerreborn:rr_blockitemconduit", "conup");
            mod = ModelLoaderRegistry.getModelOrMissing(res);
            conup = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a, ModelLoader.defaultTextureGetter());
            res = new ModelResourceLocation("routerreborn:rr_blockitemconduit", "condown");
            mod = ModelLoaderRegistry.getModelOrMissing(res);
            condown = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a, ModelLoader.defaultTextureGetter());
            res = new ModelResourceLocation("routerreborn:rr_blockitemconduit", "coneast");
            mod = ModelLoaderRegistry.getModelOrMissing(res);
            coneast = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a, ModelLoader.defaultTextureGetter());
            res = new ModelResourceLocation("routerreborn:rr_blockitemconduit", "conwest");
            mod = ModelLoaderRegistry.getModelOrMissing(res);
            conwest = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a, ModelLoader.defaultTextureGetter());
            res = new ModelResourceLocation("routerreborn:rr_blockitemconduit", "connorth");
            mod = ModelLoaderRegistry.getModelOrMissing(res);
            connorth = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a, ModelLoader.defaultTextureGetter());
            res = new ModelResourceLocation("routerreborn:rr_blockitemconduit", "consouth");
            mod = ModelLoaderRegistry.getModelOrMissing(res);
            consouth = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a, ModelLoader.defaultTextureGetter());

            res = new ModelResourceLocation("routerreborn:rr_blockitemconduit", "conupi");
            mod = ModelLoaderRegistry.getModelOrMissing(res);
            conupi = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a, ModelLoader.defaultTextureGetter());
            res = new ModelResourceLocation("routerreborn:rr_blockitemconduit", "condowni");
            mod = ModelLoaderRegistry.getModelOrMissing(res);
            condowni = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a, ModelLoader.defaultTextureGetter());
            res = new ModelResourceLocation("routerreborn:rr_blockitemconduit", "coneasti");
            mod = ModelLoaderRegistry.getModelOrMissing(res);
            coneasti = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a, ModelLoader.defaultTextureGetter());
            res = new ModelResourceLocation("routerreborn:rr_blockitemconduit", "conwesti");
            mod = ModelLoaderRegistry.getModelOrMissing(res);
            conwesti = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a, ModelLoader.defaultTextureGetter());
            res = new ModelResourceLocation("routerreborn:rr_blockitemconduit", "connorthi");
            mod = ModelLoaderRegistry.getModelOrMissing(res);
            connorthi = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a, ModelLoader.defaultTextureGetter());
            res = new ModelResourceLocation("routerreborn:rr_blockitemconduit", "consouthi");
            mod = ModelLoaderRegistry.getModelOrMissing(res);
            consouthi = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a, ModelLoader.defaultTextureGetter());


        } catch (Exception e) {
            // An exception stops the sequence partway, and the fields after that point keep their
            // earlier values, which are null on the first construction.
            e.printStackTrace();
        }
    }

    /**
     * Fixed flags that depend on no state and are unaffected by skip or the base model.
     */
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

    // Particle icon
    @Override
    public TextureAtlasSprite func_177554_e() {
        // Falls back to the north arm's sprite, so north must already be baked when the base model
        // is absent or skip is set.
        if (baseChessboardModel != null && !skip)
            return baseChessboardModel.func_177554_e();
        return north.func_177554_e();
    }

    @Override
    public List<BakedQuad> func_188616_a(IBlockState state, EnumFacing side, long rand) {
        // Each call looks up the block model shapes afresh through the running Minecraft client.
        BlockModelShapes shapes = Minecraft.func_71410_x().func_175602_ab().func_175023_a();
        IBakedModel retval = shapes.func_178125_b(initWIP.ItemConduit.func_176223_P());
        // Used by identity (!=) to tell the conduit's own default state apart from a real copied
        // block, which marks the conduit as camouflaged.
        IBlockState UNCAMOUFLAGED_BLOCK = initWIP.ItemConduit.func_176223_P();
        ItemStack pItem = Minecraft.func_71410_x().field_71439_g.func_184614_ca();
        // True only when the main-hand stack is non-null and func_77969_a matches it against a new
        // itmCF stack; holding that item shows the bare conduit instead of its camouflage.
        skip = pItem != null && pItem.func_77969_a(new ItemStack(RouterReborn.itmCF)) ? true : false;

        // Null states and states that are not extended get the empty list, so no conduit geometry
        // is drawn for them.
        if (state != null && state instanceof IExtendedBlockState) {
            IExtendedBlockState iExtendedBlockState = (IExtendedBlockState)state;
            // Reads the properties through the CONNECTION and COPIEDBLOCK keys declared on
            // BlockEnergyConduit.
            CableHandler.Connection[] connection = iExtendedBlockState.getValue(BlockEnergyConduit.CONNECTION);
            IBlockState copiedBlockIBlockState = iExtendedBlockState.getValue(BlockEnergyConduit.COPIEDBLOCK);
            if (connection == null)
                return dummyList;
            // Camouflage needs all three conditions: a copied state is present, it is not the
            // conduit default state, and skip is false.
            if (copiedBlockIBlockState != UNCAMOUFLAGED_BLOCK && copiedBlockIBlockState != null && skip == false) {
                Minecraft mc = Minecraft.func_71410_x();
                BlockRendererDispatcher blockRendererDispatcher = mc.func_175602_ab();
                BlockModelShapes blockModelShapes = blockRendererDispatcher.func_175023_a();
                // Looks up the copied block's baked model and asks it for quads using the copied
                // state, not the conduit's extended state.
                IBakedModel copiedBlockModel = blockModelShapes.func_178125_b(copiedBlockIBlockState);
                copiedBlockIBlockState.func_177230_c();
                ((BlockItemConduit) state.func_177230_c()).mapColor = copiedBlockIBlockState.func_185909_g();
                // Storing the copied model here makes the later particle and transform calls
                // return the copied block's values.
                baseChessboardModel = copiedBlockModel;
                retval = copiedBlockModel;
                return retval.func_188616_a(copiedBlockIBlockState, side, rand);
            }
            // Not camouflaged: clear the copied block's appearance from the conduit block
            ((BlockItemConduit) state.func_177230_c()).setLayer = null;
            ((BlockItemConduit) state.func_177230_c()).mapColor = null;
            ((BlockItemConduit) state.func_177230_c()).mat = null;
            ((BlockItemConduit) state.func_177230_c()).RenderColor = 0;

            // A fresh list on each call, so appending to it never touches the sub-models' own quad
            // lists.
            List<BakedQuad> ls = new ArrayList<BakedQuad>();
            ls.addAll(core.func_188616_a(iExtendedBlockState, side, rand));

            // Indices 0 to 5 follow EnumFacing order (down, up, north, south, west, east), so the
            // array must hold at least six entries. For example, a connection[2] of EXTRACT yields
            // core, north and connorthi; OUTPUT yields core, north and connorth; any other type
            // besides NONE and DISABLED yields only core and north.
            if (connection[0] != null) {
                if (connection[0].type != CableHandler.ConnectionType.NONE && connection[0].type != CableHandler.ConnectionType.DISABLED) {
                    ls.addAll(down.func_188616_a(iExtendedBlockState, side, rand));
                }
                if (connection[0].type == CableHandler.ConnectionType.EXTRACT) {
                    ls.addAll(condowni.func_188616_a(iExtendedBlockState, side, rand));
                }
                if (connection[0].type == CableHandler.ConnectionType.OUTPUT) {
                    ls.addAll(condown.func_188616_a(iExtendedBlockState, side, rand));
                }
            }

            // Same three checks for index 1, using the up arm and the conup and conupi pieces.
            if (connection[1] != null) {
                if (connection[1].type != CableHandler.ConnectionType.NONE && connection[1].type != CableHandler.ConnectionType.DISABLED) {
                    ls.addAll(up.func_188616_a(iExtendedBlockState, side, rand));
                }
                if (connection[1].type == CableHandler.ConnectionType.EXTRACT) {
                    ls.addAll(conupi.func_188616_a(iExtendedBlockState, side, rand));
                }
                if (connection[1].type == CableHandler.ConnectionType.OUTPUT) {
                    ls.addAll(conup.func_188616_a(iExtendedBlockState, side, rand));
                }
            }

            // Index 2 is north.
            if (connection[2] != null) {
                if (connection[2].type != CableHandler.ConnectionType.NONE && connection[2].type != CableHandler.ConnectionType.DISABLED) {
                    ls.addAll(north.func_188616_a(iExtendedBlockState, side, rand));
                }
                if (connection[2].type == CableHandler.ConnectionType.EXTRACT) {
                    ls.addAll(connorthi.func_188616_a(iExtendedBlockState, side, rand));
                }
                if (connection[2].type == CableHandler.ConnectionType.OUTPUT) {
                    ls.addAll(connorth.func_188616_a(iExtendedBlockState, side, rand));
                }
            }

            // Index 3 is south.
            if (connection[3] != null) {
                if (connection[3].type != CableHandler.ConnectionType.NONE && connection[3].type != CableHandler.ConnectionType.DISABLED) {
                    ls.addAll(south.func_188616_a(iExtendedBlockState, side, rand));
                }
                if (connection[3].type == CableHandler.ConnectionType.EXTRACT) {
                    ls.addAll(consouthi.func_188616_a(iExtendedBlockState, side, rand));
                }
                if (connection[3].type == CableHandler.ConnectionType.OUTPUT) {
                    ls.addAll(consouth.func_188616_a(iExtendedBlockState, side, rand));
                }
            }

            // Index 4 is west.
            if (connection[4] != null) {
                if (connection[4].type != CableHandler.ConnectionType.NONE && connection[4].type != CableHandler.ConnectionType.DISABLED) {
                    ls.addAll(west.func_188616_a(iExtendedBlockState, side, rand));
                }
                if (connection[4].type == CableHandler.ConnectionType.EXTRACT) {
                    ls.addAll(conwesti.func_188616_a(iExtendedBlockState, side, rand));
                }
                if (connection[4].type == CableHandler.ConnectionType.OUTPUT) {
                    ls.addAll(conwest.func_188616_a(iExtendedBlockState, side, rand));
                }
            }

            // Index 5 is east.
            if (connection[5] != null) {
                if (connection[5].type != CableHandler.ConnectionType.NONE && connection[5].type != CableHandler.ConnectionType.DISABLED) {
                    ls.addAll(east.func_188616_a(iExtendedBlockState, side, rand));
                }
                if (connection[5].type == CableHandler.ConnectionType.EXTRACT) {
                    ls.addAll(coneasti.func_188616_a(iExtendedBlockState, side, rand));
                }
                if (connection[5].type == CableHandler.ConnectionType.OUTPUT) {
                    ls.addAll(coneast.func_188616_a(iExtendedBlockState, side, rand));
                }
            }
            // The result holds the core plus zero to two pieces per side, each piece built with
            // the same side and rand.
            return ls;
        }
        // Reached only when the state is null or not an extended state.
        return dummyList;
    }

    /**
     * The base model used here can be a copied block's model, set by the quad method during a
     * camouflaged draw.
     */
    @Override
    public ItemCameraTransforms func_177552_f() {
        // With no base model, or while skip is set, this returns the default transform.
        if (baseChessboardModel != null && !skip)
            return baseChessboardModel.func_177552_f();
        return ItemCameraTransforms.field_178357_a;
    }

    @Override
    public IBakedModel handleItemState(IBakedModel originalModel, ItemStack stack, World world, EntityLivingBase entity) {
        // Returns this same instance for every stack, world and entity, so per-stack data never
        // changes the model.
        return this;
    }

    /**
     * Returns null rather than an override list.
     */
    public ItemOverrideList func_188617_f() {
        return null;
    }

}
