package com.calvelor.routerreborn.blocks;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.iface.ICammo;
import com.calvelor.routerreborn.tileentity.TileConduit;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;

import org.jspecify.annotations.Nullable;

/**
 * Forwards the tint layers of conduit cores and bundles to the block they are
 * camouflaged as, so a camouflaged block keeps that block's tints.
 */
public final class ColorHandler {

    /** Number of tint layers forwarded to the camouflage. */
    private static final int TINT_LAYERS = 4;

    private ColorHandler() {}

    public static void registerBlockColors(RegisterColorHandlersEvent.BlockTintSources event) {
        // Builds one CamoTint per tint index 0..3. A model tint index of 4 or more gets no source
        // here.
        List<BlockTintSource> layers = new ArrayList<>(TINT_LAYERS);
        for (int i = 0; i < TINT_LAYERS; i++) layers.add(new CamoTint(i));
        event.register(List.copyOf(layers),
                ModBlocks.ITEM_CONDUIT_BLOCK.get(),
                ModBlocks.ENERGY_CONDUIT_BLOCK.get(),
                ModBlocks.ROUTER_CONDUIT_BLOCK.get(),
                ModBlocks.CONDUIT_BUNDLE_BLOCK.get());
    }

    /** The camouflage of the core being rendered: the model data value if present,
     *  otherwise the block entity's cammo. {@code null} = plain. */
    static @Nullable BlockState camoAt(BlockAndTintGetter level, BlockPos pos) {
        net.neoforged.neoforge.model.data.ModelData data = level.getModelData(pos);
        // Model data takes precedence over the block entity's cammo when both are present.
        if (data.has(TileConduit.BLOCKSTATE)) return data.get(TileConduit.BLOCKSTATE);
        if (level.getBlockEntity(pos) instanceof ICammo cammo && cammo.hasCammo()) return cammo.getCammo();
        return null;
    }

    /** Forwards the tint of the camouflage at the layer named by {@link #layer}. */
    private record CamoTint(int layer) implements BlockTintSource {
        @Override
        public int color(BlockState state) {
            // No world: untinted.
            return 0xFFFFFFFF;
        }

        @Override
        public int colorInWorld(BlockState state, BlockAndTintGetter level, BlockPos pos) {
            BlockState camo = camoAt(level, pos);
            // No camouflage, or camouflaged as itself: untinted.
            if (camo == null || camo.getBlock() == state.getBlock()) return 0xFFFFFFFF;
            // Delegate to the camouflage's own tint at this layer; a layer the
            // camouflage doesn't tint stays untinted.
            BlockTintSource camoTint = Minecraft.getInstance().getBlockColors().getTintSource(camo, layer);
            // Positions come from this block, so the camouflage tints as if it stood here.
            return camoTint == null ? 0xFFFFFFFF : camoTint.colorInWorld(camo, level, pos);
        }

    }
}
