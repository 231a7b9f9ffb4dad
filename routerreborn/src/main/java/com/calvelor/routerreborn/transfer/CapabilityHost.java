package com.calvelor.routerreborn.transfer;

import net.minecraft.core.Direction;

import org.jspecify.annotations.Nullable;

/**
 * The hook behind {@link Caps#get}. Implement this to hand out the capabilities a block entity
 * has directly.
 *
 * <p>The host's answer is trusted: when {@code getCapability} returns null, {@link Caps#get}
 * returns null as well and does not fall back to NeoForge's capability lookup.
 */
public interface CapabilityHost {
    /**
     * @param capability the capability being asked for
     * @param side       the face it is being asked for from, or null from inside the block
     * @return the handler, or null if this block entity does not have this capability
     */
    default <T> @Nullable T getCapability(Cap<T> capability, @Nullable Direction side) {
        // Null here makes Caps.get return null too, with no fall back to NeoForge's lookup.
        return null;
    }
}
