// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.tags.TagKey;

/** Looks up entries and tags of one registry. */
public interface HolderGetter<T> {
    /** The tag's live contents (created empty if the tag is not bound yet). */
    Optional<HolderSet.Named<T>> get(TagKey<T> tag);

    default HolderSet.Named<T> getOrThrow(TagKey<T> tag) {
        return get(tag).orElseThrow(() -> new IllegalStateException("Missing tag " + tag));
    }
}
