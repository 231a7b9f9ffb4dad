// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;

public interface HolderLookup {
    /** Access to the registries, as handed to saving, loading and codecs. */
    interface Provider {
        /**
         * The ops codecs encode and decode with; the stand-in's codecs find registry entries through
         * {@code BuiltInRegistries}, so these are the given ops.
         */
        default <V> DynamicOps<V> createSerializationContext(DynamicOps<V> ops) {
            return ops;
        }
    }
}
