// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.client.model.standalone;

import net.minecraft.client.renderer.block.dispatch.BlockModelRotation;
import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * A standalone model baked from one model file's geometry, turned by a block rotation. No model
 * files are read here (see {@link ModelBakery}), so it bakes to none.
 */
public final class SimpleUnbakedStandaloneModel<T> implements UnbakedStandaloneModel<T> {

    private SimpleUnbakedStandaloneModel() {
    }

    public static SimpleUnbakedStandaloneModel<QuadCollection> quadCollection(Identifier model, BlockModelRotation rotation) {
        return new SimpleUnbakedStandaloneModel<>();
    }

    @Override
    public @Nullable T bake(ModelBakery bakery) {
        return null;
    }
}
