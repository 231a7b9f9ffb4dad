// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.model.data;

/** A key of {@link ModelData}, compared by identity. */
public class ModelProperty<T> {
}
