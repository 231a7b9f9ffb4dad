// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.renderer.block.dispatch;

import java.util.List;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/** The baked model of one block state: the parts it is drawn from and its particle. */
public interface BlockStateModel {

    /** Adds the parts to draw without world context; random picks among weighted variants. */
    void collectParts(RandomSource random, List<BlockStateModelPart> output);

    /** Adds the parts to draw at a position; by default the same as without world context. */
    default void collectParts(BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random,
            List<BlockStateModelPart> output) {
        collectParts(random, output);
    }

    Material.Baked particleMaterial();

    /** The particle at a position; by default the same as without world context. */
    default Material.Baked particleMaterial(BlockAndTintGetter level, BlockPos pos, BlockState state) {
        return particleMaterial();
    }

    /** Bit flags of the material kinds (e.g. translucent) the model's parts use. */
    int materialFlags();
}
