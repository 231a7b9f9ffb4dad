// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.core;

/** A registry whose lookups of unknown ids and entries fall back to a default entry. */
public interface DefaultedRegistry<T> extends Registry<T> {
}
