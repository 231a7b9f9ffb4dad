// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.capabilities;

import org.jspecify.annotations.Nullable;

/**
 * Gives the capability of an object.
 *
 * @param <O> the object (e.g. a block entity)
 * @param <C> the context (e.g. the side asked from)
 * @param <T> the capability's type
 */
@FunctionalInterface
public interface ICapabilityProvider<O, C, T> {
    /** The capability of {@code object} for {@code context}, or null if it has none. */
    @Nullable
    T getCapability(O object, C context);
}
