package com.calvelor.routerreborn.renderer;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.tileentity.TileConduit;

import java.util.List;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.model.data.ModelData;

import org.jspecify.annotations.Nullable;

/**
 * Block-state model that renders a conduit as its camouflage block. When a
 * camo block is set, its model's parts and particle are used instead of the
 * conduit's own, unless that model is itself a camo model.
 */
public class CamoBlockStateModel implements BlockStateModel {

    private final BlockStateModel wrapped;

    public CamoBlockStateModel(BlockStateModel wrapped) {
        this.wrapped = wrapped;
    }

    /**
     * ModelEvent.ModifyBakingResult: wrap every item, energy and router
     * conduit state model.
     */
    public static void onModifyBakingResult(ModelEvent.ModifyBakingResult event) {
        net.minecraft.client.resources.model.ModelBakery.BakingResult results = event.getBakingResult();
        for (Block block : java.util.List.of(
                ModBlocks.ITEM_CONDUIT_BLOCK.get(),
                ModBlocks.ENERGY_CONDUIT_BLOCK.get(),
                ModBlocks.ROUTER_CONDUIT_BLOCK.get())) {
            for (net.minecraft.world.level.block.state.BlockState state : block.getStateDefinition().getPossibleStates()) {
                // Only existing states are wrapped, and an already wrapped model is left as is, so
                // repeated events never nest wrappers.
                results.blockStateModels().computeIfPresent(state, (loc, model) -> model instanceof CamoBlockStateModel ? model : new CamoBlockStateModel(model));
            }
        }
    }

    /**
     * The camo state to show, or null when none is set, it is air, or the
     * player holds the camo item in the main hand.
     */
    static @Nullable BlockState activeCamo(ModelData data) {
        // Model data without the key yields no camo, before the value is read.
        if (!data.has(TileConduit.BLOCKSTATE)) {
            return null;
        }
        net.minecraft.world.level.block.state.BlockState camo = data.get(TileConduit.BLOCKSTATE);
        if (camo == null || camo.isAir()) {
            return null;
        }
        net.minecraft.client.player.LocalPlayer player = net.minecraft.client.Minecraft.getInstance().player;
        // The check reads the local player's main hand. While the camo item is held, every
        // camouflaged conduit renders as its own model.
        if (player != null && player.getMainHandItem().is(ModBlocks.ITEM_CAMMO.get())) {
            return null;
        }
        return camo;
    }

    private static BlockStateModel modelOf(net.minecraft.world.level.block.state.BlockState state) {
        return net.minecraft.client.Minecraft.getInstance().getModelManager().getBlockStateModelSet().get(state);
    }

    @Override
    public void collectParts(RandomSource random, List<BlockStateModelPart> output) {
        // Without a level position there is no model data, so this path never shows camo.
        wrapped.collectParts(random, output);
    }

    @Override
    public void collectParts(BlockAndTintGetter level, BlockPos pos, net.minecraft.world.level.block.state.BlockState state,
                             RandomSource random, List<BlockStateModelPart> output) {
        net.minecraft.world.level.block.state.BlockState camo = activeCamo(level.getModelData(pos));
        if (camo != null) {
            // a camo block whose model is itself a camo model falls back to the conduit's own look
            BlockStateModel m = modelOf(camo);
            if (!(m instanceof CamoBlockStateModel)) {
                m.collectParts(level, pos, camo, random, output);
                return;
            }
        }
        wrapped.collectParts(level, pos, state, random, output);
    }

    @Override
    public Material.Baked particleMaterial() {
        // The context-free particle is always the conduit's own.
        return wrapped.particleMaterial();
    }

    @Override
    public Material.Baked particleMaterial(BlockAndTintGetter level, BlockPos pos, net.minecraft.world.level.block.state.BlockState state) {
        net.minecraft.world.level.block.state.BlockState camo = activeCamo(level.getModelData(pos));
        if (camo != null) {
            // The particle comes from the camo model, using the camo state at this position,
            // unless that model is itself a camo model.
            BlockStateModel m = modelOf(camo);
            if (!(m instanceof CamoBlockStateModel)) {
                return m.particleMaterial(level, pos, camo);
            }
        }
        return wrapped.particleMaterial(level, pos, state);
    }

    @Override
    public int materialFlags() {
        // Material flags always come from the conduit's own model, even while camo parts are
        // drawn.
        return wrapped.materialFlags();
    }
}
