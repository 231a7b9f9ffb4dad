// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.client.model.standalone;

import java.util.function.Supplier;

/**
 * The key of a standalone model (one baked on its own, not for a block state). Keys compare by
 * identity: the same key object registers and looks up the model.
 */
public final class StandaloneModelKey<T> {

    private final Supplier<String> name;

    public StandaloneModelKey(Supplier<String> name) {
        this.name = name;
    }

    /** Host-internal: the debug name. */
    public String getName() {
        return name.get();
    }

    @Override
    public String toString() {
        return "StandaloneModelKey[" + getName() + "]";
    }
}
