// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.block.BlockModelSet;
import net.minecraft.client.renderer.block.BlockStateModelSet;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.model.standalone.StandaloneModelKey;

import org.jspecify.annotations.Nullable;

/** The current baked models. Empty (every state gets the missing model) until a baking result is applied. */
public class ModelManager {

    private final ModelBakery modelBakery = new ModelBakery();
    private BlockStateModelSet blockStateModelSet;
    private BlockModelSet blockModelSet;
    private Map<StandaloneModelKey<?>, Object> standaloneModels = Map.of();

    public ModelManager() {
        apply(new ModelBakery.BakingResult(new HashMap<>(), new HashMap<>(), modelBakery.missingModel()));
    }

    public BlockStateModelSet getBlockStateModelSet() {
        return blockStateModelSet;
    }

    public BlockModelSet getBlockModelSet() {
        return blockModelSet;
    }

    /** The baked standalone model registered under the key, or null when it is not loaded. */
    @SuppressWarnings("unchecked")
    public <T> @Nullable T getStandaloneModel(StandaloneModelKey<T> key) {
        return (T) standaloneModels.get(key);
    }

    /** Host-internal: makes a baking result the current models. */
    public void apply(ModelBakery.BakingResult result) {
        this.blockStateModelSet = new BlockStateModelSet(result.blockStateModels(), result.missingModel());
        this.blockModelSet = new BlockModelSet(blockStateModelSet);
        this.standaloneModels = new HashMap<>(result.standaloneModels());
    }

    /**
     * Host-internal: the model reload. Posts ModelEvent.RegisterStandalone on the mod bus, bakes
     * every state of the given blocks and the registered standalone models, posts
     * ModelEvent.ModifyBakingResult with the result, then applies it.
     */
    public ModelBakery.BakingResult reload(IEventBus modBus, Iterable<? extends Block> blocks) {
        ModelEvent.RegisterStandalone register = modBus.post(new ModelEvent.RegisterStandalone());
        ModelBakery.BakingResult result = modelBakery.bake(blocks, register.getModels());
        modBus.post(new ModelEvent.ModifyBakingResult(result));
        apply(result);
        return result;
    }
}
