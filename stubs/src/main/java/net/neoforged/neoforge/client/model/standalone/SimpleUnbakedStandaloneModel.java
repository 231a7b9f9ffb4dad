// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.client.model.standalone;

import java.util.function.Function;

import net.minecraft.client.renderer.block.dispatch.BlockModelRotation;
import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/** A standalone model baked from one model file's geometry. */
public final class SimpleUnbakedStandaloneModel<T> implements UnbakedStandaloneModel<T> {

    private final Identifier model;
    private final Function<QuadCollection, T> baker;

    private SimpleUnbakedStandaloneModel(Identifier model, Function<QuadCollection, T> baker) {
        this.model = model;
        this.baker = baker;
    }

    /** The quads of the model file, turned by the given block rotation. */
    public static SimpleUnbakedStandaloneModel<QuadCollection> quadCollection(Identifier model, BlockModelRotation rotation) {
        return new SimpleUnbakedStandaloneModel<>(model, rotation::rotate);
    }

    /** Host-internal: the model file this is baked from. */
    public Identifier model() {
        return model;
    }

    @Override
    public @Nullable T bake(ModelBakery bakery) {
        QuadCollection geometry = bakery.getGeometry(model);
        return geometry == null ? null : baker.apply(geometry);
    }
}
