// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.client.model.standalone;

import net.minecraft.client.resources.model.ModelBakery;

import org.jspecify.annotations.Nullable;

/** Host-internal: a standalone model before baking. */
@FunctionalInterface
public interface UnbakedStandaloneModel<T> {

    /** The baked model, or null when its geometry is not loaded. */
    @Nullable T bake(ModelBakery bakery);
}
