/*
 * Builds a conduit block's render quads in one of two ways: from separately baked part models
 * chosen per side from the block's extended-state connection array, or from the model of a copied
 * block state when that state is not the conduit's default state. The constructor bakes nineteen
 * variants of the rr_blockenergyconduit model into static fields, so every instance draws from
 * whichever bake ran last. The quad method sets the skip flag and may replace baseChessboardModel,
 * and the texture and transform methods read both, so their results follow the most recent quad
 * call. It also writes render fields on the BlockEnergyConduit object itself.
 */
package com.calvelor.routerreborn.WIP.Render;

import com.calvelor.routerreborn.Render.Inventory.IOverrideFix;
import com.calvelor.routerreborn.RouterReborn;
import com.calvelor.routerreborn.WIP.Blocks.BlockEnergyConduit;
import com.calvelor.routerreborn.WIP.TileEntity.CableHandler;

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

public class RFConduitModelBake implements IBakedModel, IOverrideFix {
    /**
     * Location of the conduit model's "normal" variant; the constructor builds its own locations
     * rather than reading this field.
     */
    public static final ModelResourceLocation modelResourceLocation1 = new ModelResourceLocation("routerreborn:rr_blockenergyconduit", "normal");
    /**
     * Central part, added for every connection array whatever its entries hold; like all part
     * fields below, it is static, so every instance shares it and each constructor run overwrites
     * it.
     */
    static IBakedModel core = null;
    /**
     * Arm parts, one per side, added when that side's connection type is neither NONE nor
     * DISABLED; north also supplies the fallback sprite for the texture method.
     */
    static IBakedModel up = null;
    static IBakedModel down = null;
    static IBakedModel east = null;
    static IBakedModel west = null;
    static IBakedModel north = null;
    static IBakedModel south = null;
    /**
     * Connector parts added for sides whose type is OUTPUT.
     */
    static IBakedModel conup = null;
    static IBakedModel condown = null;
    static IBakedModel coneast = null;
    static IBakedModel conwest = null;
    static IBakedModel connorth = null;
    static IBakedModel consouth = null;
    /**
     * Connectors with the i suffix, added for sides whose type is EXTRACT.
     */
    static IBakedModel conupi = null;
    static IBakedModel condowni = null;
    static IBakedModel coneasti = null;
    static IBakedModel conwesti = null;
    static IBakedModel connorthi = null;
    static IBakedModel consouthi = null;
    /**
     * Shared immutable empty list returned when the state has no usable connection data, so no
     * list is allocated for those calls.
     */
    private static List<BakedQuad> dummyList = Collections.emptyList();
    private ItemStack item;
    /**
     * Set on each quad call by the item stack check. While it is true, the quad method ignores any
     * copied block, and the texture and transform methods stop delegating to baseChessboardModel.
     */
    private boolean skip = false;
    /**
     * Starts as the model passed to the constructor and is replaced by the copied block's model
     * whenever a camouflaged state is rendered.
     */
    private IBakedModel baseChessboardModel;

    /**
     * Stores the given model as the delegate, then bakes each part variant in a fixed order into
     * the static fields.
     */
    public RFConduitModelBake(IBakedModel model) {
        this.baseChessboardModel = model;

        ModelResourceLocation res = new ModelResourceLocation("routerreborn:rr_blockenergyconduit", "normal");
        IModel mod = null;
        // The whole bake sequence shares one try block with an empty catch. An exception at any
        // step leaves that field and all later ones with their previous values (null on the first
        // run), and construction still completes.
        try {
            res = new ModelResourceLocation("routerreborn:rr_blockenergyconduit", "core");
            // getModelOrMissing yields Forge's missing-model placeholder for a variant that cannot
            // be loaded rather than throwing.
            mod = ModelLoaderRegistry.getModelOrMissing(res);
            // Each variant is baked with its own default state, the same vertex format and the
            // default texture getter; the remaining eighteen pairs repeat this with only the
            // variant name and target field changing.
            core = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a, ModelLoader.defaultTextureGetter());
            res = new ModelResourceLocation("routerreborn:rr_blockenergyconduit", "up");
            mod = ModelLoaderRegistry.getModelOrMissing(res);
            up = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a, ModelLoader.defaultTextureGetter());
            res = new ModelResourceLocation("routerreborn:rr_blockenergyconduit", "down");
            mod = ModelLoaderRegistry.getModelOrMissing(res);
            down = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a, ModelLoader.defaultTextureGetter());
            res = new ModelResourceLocation("routerreborn:rr_blockenergyconduit", "east");
            mod = ModelLoaderRegistry.getModelOrMissing(res);
            east = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a, ModelLoader.defaultTextureGetter());
            res = new ModelResourceLocation("routerreborn:rr_blockenergyconduit", "west");
            mod = ModelLoaderRegistry.getModelOrMissing(res);
            west = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a, ModelLoader.defaultTextureGetter());
            res = new ModelResourceLocation("routerreborn:rr_blockenergyconduit", "north");
            mod = ModelLoaderRegistry.getModelOrMissing(res);
            north = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a, ModelLoader.defaultTextureGetter());
            res = new ModelResourceLocation("routerreborn:rr_blockenergyconduit", "south");
            mod = ModelLoaderRegistry.getModelOrMissing(res);
            south = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a, ModelLoader.defaultTextureGetter());
            res = new ModelResourceLocation("routerreborn:rr_blockenergyconduit", "conup");
            mod = ModelLoaderRegistry.getModelOrMissing(res);
            conup = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a, ModelLoader.defaultTextureGetter());
            res = new ModelResourceLocation("routerreborn:rr_blockenergyconduit", "condown");
            mod = ModelLoaderRegistry.getModelOrMissing(res);
            condown = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a, ModelLoader.defaultTextureGetter());
            res = new ModelResourceLocation("routerreborn:rr_blockenergyconduit", "coneast");
            mod = ModelLoaderRegistry.getModelOrMissing(res);
            coneast = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a, ModelLoader.defaultTextureGetter());
            res = new ModelResourceLocation("routerreborn:rr_blockenergyconduit", "conwest");
            mod = ModelLoaderRegistry.getModelOrMissing(res);
            conwest = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a, ModelLoader.defaultTextureGetter());
            res = new ModelResourceLocation("routerreborn:rr_blockenergyconduit", "connorth");
            mod = ModelLoaderRegistry.getModelOrMissing(res);
            connorth = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a, ModelLoader.defaultTextureGetter());
            res = new ModelResourceLocation("routerreborn:rr_blockenergyconduit", "consouth");
            mod = ModelLoaderRegistry.getModelOrMissing(res);
            consouth = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a, ModelLoader.defaultTextureGetter());
            res = new ModelResourceLocation("routerreborn:rr_blockenergyconduit", "conupi");
            mod = ModelLoaderRegistry.getModelOrMissing(res);
            conupi = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a, ModelLoader.defaultTextureGetter());
            res = new ModelResourceLocation("routerreborn:rr_blockenergyconduit", "condowni");
            mod = ModelLoaderRegistry.getModelOrMissing(res);
            condowni = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a, ModelLoader.defaultTextureGetter());
            res = new ModelResourceLocation("routerreborn:rr_blockenergyconduit", "coneasti");
            mod = ModelLoaderRegistry.getModelOrMissing(res);
            coneasti = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a, ModelLoader.defaultTextureGetter());
            res = new ModelResourceLocation("routerreborn:rr_blockenergyconduit", "conwesti");
            mod = ModelLoaderRegistry.getModelOrMissing(res);
            conwesti = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a, ModelLoader.defaultTextureGetter());
            res = new ModelResourceLocation("routerreborn:rr_blockenergyconduit", "connorthi");
            mod = ModelLoaderRegistry.getModelOrMissing(res);
            connorthi = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a, ModelLoader.defaultTextureGetter());
            res = new ModelResourceLocation("routerreborn:rr_blockenergyconduit", "consouthi");
            mod = ModelLoaderRegistry.getModelOrMissing(res);
            consouthi = mod.bake(mod.getDefaultState(), DefaultVertexFormats.field_176600_a, ModelLoader.defaultTextureGetter());
        } catch (Exception e) {
        }

    }

    /**
     * This and the next two flag methods return fixed values that depend neither on state nor on
     * skip.
     */
    public boolean func_177555_b() {
        return true;
    }

    public boolean func_177556_c() {
        return true;
    }

    public boolean func_188618_c() {
        return false;
    }

    /**
     * Delegates to baseChessboardModel when one is set and skip is false, and otherwise takes the
     * sprite from the north arm part. The result therefore tracks the last quad call, which may
     * have swapped the delegate or changed skip.
     */
    public TextureAtlasSprite func_177554_e() {
        if (baseChessboardModel != null && !skip)
            return baseChessboardModel.func_177554_e();
        else
            return north.func_177554_e();
    }

    /**
     * Returns the quads for one face query: an empty list without connection data, the assembled
     * conduit parts when uncamouflaged or when skip is set, and otherwise the copied block's
     * quads.
     */
    public List<BakedQuad> func_188616_a(IBlockState state, EnumFacing side, long rand) {
        BlockModelShapes shapes = Minecraft.func_71410_x().func_175602_ab().func_175023_a();
        IBakedModel retval = shapes.func_178125_b(RouterReborn.initwip.RFcable.func_176223_P());
        IBlockState UNCAMOUFLAGED_BLOCK = RouterReborn.initwip.RFcable.func_176223_P();

        ItemStack pItem = Minecraft.func_71410_x().field_71439_g.func_184614_ca();
        // Compares the fetched stack with a fresh stack of RouterReborn.itmCF through
        // func_77969_a, and a null stack leaves skip false. Storing the result in the field makes
        // it visible to the texture and transform methods.
        skip = (pItem != null && pItem.func_77969_a(new ItemStack(RouterReborn.itmCF)));

        // A null state or a plain IBlockState carries none of the extended properties read below,
        // so the shared empty list comes back.
        if (state == null || !(state instanceof IExtendedBlockState)) {
            //If there is no custom block stuff exit
            return dummyList;
        }
        IExtendedBlockState iExtendedBlockState = (IExtendedBlockState) state;
        // Entries are indexed down, up, north, south, west, east, matching the part models added
        // for entries 0 through 5 below; each null entry is skipped on its own.
        CableHandler.Connection[] connection = iExtendedBlockState.getValue(BlockEnergyConduit.CONNECTION);
        IBlockState copiedBlockIBlockState = iExtendedBlockState.getValue(BlockEnergyConduit.COPIEDBLOCK);

        if (connection == null) {
            //If the required custom property isn't set, return the empty list
            return dummyList;
        } else {
            // This is an identity comparison, so only the exact default-state object of RFcable
            // counts as uncamouflaged; a null copied state or a true skip also takes the conduit
            // path. That path first clears setLayer, mapColor, mat and RenderColor on the shared
            // block object, undoing what a camouflaged render may have set.
            if (copiedBlockIBlockState == UNCAMOUFLAGED_BLOCK || copiedBlockIBlockState == null || skip == true
                    ) {

                ((BlockEnergyConduit) state.func_177230_c()).setLayer = null;
                ((BlockEnergyConduit) state.func_177230_c()).mapColor = null;
                ((BlockEnergyConduit) state.func_177230_c()).mat = null;
                ((BlockEnergyConduit) state.func_177230_c()).RenderColor = 0;

                // A new list per call, so quads from the core and each selected part are appended
                // without touching the parts' own lists.
                List<BakedQuad> ls = new ArrayList();
                // The core goes in first and unconditionally, so even an array of six null entries
                // yields the bare core.
                ls.addAll(core.func_188616_a(iExtendedBlockState, side, rand));
                // Example: if entry 0 has type EXTRACT, the down arm and condowni are added; with
                // OUTPUT, down and condown; with any other type besides NONE or DISABLED, only the
                // arm; with NONE or DISABLED, nothing.
                if (connection[0] != null) {
                    if (connection[0].type != CableHandler.ConnectionType.NONE && connection[0].type != CableHandler.ConnectionType.DISABLED)
                        ls.addAll(down.func_188616_a(iExtendedBlockState, side, rand));

                    // A type holds one value, so at most one of the two connector checks adds
                    // quads for a side.
                    if (connection[0].type == CableHandler.ConnectionType.EXTRACT) {
                        ls.addAll(condowni.func_188616_a(iExtendedBlockState, side, rand));
                    }

                    if (connection[0].type == CableHandler.ConnectionType.OUTPUT) {
                        ls.addAll(condown.func_188616_a(iExtendedBlockState, side, rand));
                    }
                }
                // Entries 1 to 5 repeat the same three checks with their own arm, plain connector
                // and i-suffixed connector.
                if (connection[1] != null) {
                    if (connection[1].type != CableHandler.ConnectionType.NONE && connection[1].type != CableHandler.ConnectionType.DISABLED)
                        ls.addAll(up.func_188616_a(iExtendedBlockState, side, rand));

                    if (connection[1].type == CableHandler.ConnectionType.EXTRACT) {
                        ls.addAll(conupi.func_188616_a(iExtendedBlockState, side, rand));
                    }

                    if (connection[1].type == CableHandler.ConnectionType.OUTPUT) {
                        ls.addAll(conup.func_188616_a(iExtendedBlockState, side, rand));
                    }
                }
                if (connection[2] != null) {
                    if (connection[2].type != CableHandler.ConnectionType.NONE && connection[2].type != CableHandler.ConnectionType.DISABLED)
                        ls.addAll(north.func_188616_a(iExtendedBlockState, side, rand));

                    if (connection[2].type == CableHandler.ConnectionType.EXTRACT) {
                        ls.addAll(connorthi.func_188616_a(iExtendedBlockState, side, rand));
                    }

                    if (connection[2].type == CableHandler.ConnectionType.OUTPUT) {
                        ls.addAll(connorth.func_188616_a(iExtendedBlockState, side, rand));
                    }
                }
                if (connection[3] != null) {
                    if (connection[3].type != CableHandler.ConnectionType.NONE && connection[3].type != CableHandler.ConnectionType.DISABLED)
                        ls.addAll(south.func_188616_a(iExtendedBlockState, side, rand));

                    if (connection[3].type == CableHandler.ConnectionType.EXTRACT) {
                        ls.addAll(consouthi.func_188616_a(iExtendedBlockState, side, rand));
                    }

                    if (connection[3].type == CableHandler.ConnectionType.OUTPUT) {
                        ls.addAll(consouth.func_188616_a(iExtendedBlockState, side, rand));
                    }
                }
                if (connection[4] != null) {
                    if (connection[4].type != CableHandler.ConnectionType.NONE && connection[4].type != CableHandler.ConnectionType.DISABLED)
                        ls.addAll(west.func_188616_a(iExtendedBlockState, side, rand));

                    if (connection[4].type == CableHandler.ConnectionType.EXTRACT) {
                        ls.addAll(conwesti.func_188616_a(iExtendedBlockState, side, rand));
                    }

                    if (connection[4].type == CableHandler.ConnectionType.OUTPUT) {
                        ls.addAll(conwest.func_188616_a(iExtendedBlockState, side, rand));
                    }
                }
                if (connection[5] != null) {
                    if (connection[5].type != CableHandler.ConnectionType.NONE && connection[5].type != CableHandler.ConnectionType.DISABLED)
                        ls.addAll(east.func_188616_a(iExtendedBlockState, side, rand));

                    if (connection[5].type == CableHandler.ConnectionType.EXTRACT) {
                        ls.addAll(coneasti.func_188616_a(iExtendedBlockState, side, rand));
                    }

                    if (connection[5].type == CableHandler.ConnectionType.OUTPUT) {
                        ls.addAll(coneast.func_188616_a(iExtendedBlockState, side, rand));
                    }

                }
                // Holds the quads of every selected part for the requested side, in the order
                // core, down, up, north, south, west, east.
                return ls;
            }
            // Camouflaged path: the model looked up for the copied state replaces the conduit's
            // drawing entirely.
            Minecraft mc = Minecraft.func_71410_x();

            BlockRendererDispatcher blockRendererDispatcher = mc.func_175602_ab();
            BlockModelShapes blockModelShapes = blockRendererDispatcher.func_175023_a();

            IBakedModel copiedBlockModel = blockModelShapes.func_178125_b(copiedBlockIBlockState);

            IBlockState b1 = copiedBlockIBlockState;
            b1.func_177230_c();
            ((BlockEnergyConduit) state.func_177230_c()).mapColor = b1.func_185909_g();
            // Storing the copied model makes the texture and transform methods delegate to it
            // until another camouflaged render replaces it.
            baseChessboardModel = copiedBlockModel;
            retval = copiedBlockModel;
            // Quads are requested with the copied state rather than the conduit's extended state,
            // so the copied model sees a state of its own block.
            return retval.func_188616_a(copiedBlockIBlockState, side, rand);

        }

    }

    /**
     * Uses the same delegation rule as the texture method but has no fallback, returning null when
     * the delegate is missing or skip is true.
     */
    public ItemCameraTransforms func_177552_f() {
        if (baseChessboardModel != null && !skip)
            return baseChessboardModel.func_177552_f();
        else
            return null;
    }

    /**
     * Ignores every argument and returns this instance, so item rendering reuses the same model
     * object and its shared fields.
     */
    public IBakedModel handleItemState(IBakedModel originalModel, ItemStack stack, World world, EntityLivingBase entity) {
        return this;
    }

    /**
     * Returns null instead of an override list.
     */
    @Override
    public ItemOverrideList func_188617_f() {
        return null;
    }


}
