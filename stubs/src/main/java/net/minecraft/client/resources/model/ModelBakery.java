// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.SingleVariant;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.standalone.StandaloneModelKey;
import net.neoforged.neoforge.client.model.standalone.UnbakedStandaloneModel;


/**
 * Bakes models. No model files are read here, so every block state bakes to the missing model (no
 * quads), and standalone models made from a model file bake to none.
 */
public class ModelBakery {

    public static final Identifier BLOCK_ATLAS = Identifier.fromNamespaceAndPath("minecraft", "textures/atlas/blocks.png");
    public static final Material.Baked MISSING_PARTICLE =
            new Material(BLOCK_ATLAS, Identifier.fromNamespaceAndPath("minecraft", "missingno")).baked();

    /** Host-internal: the model of states without one: no quads, the missing particle. */
    public BlockStateModel missingModel() {
        return new SingleVariant(new SimpleModelWrapper(QuadCollection.EMPTY, true, MISSING_PARTICLE));
    }

    /**
     * Host-internal: bakes one model for every possible state of the given blocks, and every
     * standalone model whose geometry is loaded.
     */
    public BakingResult bake(Iterable<? extends Block> blocks, Map<StandaloneModelKey<?>, UnbakedStandaloneModel<?>> standalone) {
        Map<BlockState, BlockStateModel> models = new HashMap<>();
        for (Block block : blocks) {
            for (BlockState state : block.getStateDefinition().getPossibleStates()) {
                models.put(state, missingModel());
            }
        }
        Map<StandaloneModelKey<?>, Object> baked = new HashMap<>();
        for (Map.Entry<StandaloneModelKey<?>, UnbakedStandaloneModel<?>> e : standalone.entrySet()) {
            Object model = e.getValue().bake(this);
            if (model != null) {
                baked.put(e.getKey(), model);
            }
        }
        return new BakingResult(models, baked, missingModel());
    }

    /**
     * The outcome of baking. Both maps are mutable: handlers of ModelEvent.ModifyBakingResult may
     * replace or wrap entries before the result is applied.
     */
    public record BakingResult(Map<BlockState, BlockStateModel> blockStateModels,
            Map<StandaloneModelKey<?>, Object> standaloneModels, BlockStateModel missingModel) {
    }
}
