// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.Collection;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/**
 * Entries of one kind by id, each with a {@link Holder.Reference} and a numeric id, plus tags.
 * Entries go in with {@link #register(ResourceKey, Object)}; tags are bound with {@link #bindTag}.
 */
public interface Registry<T> extends HolderGetter<T>, Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    /** Adds an entry; throws if the key or the value is already registered. */
    Holder.Reference<T> register(ResourceKey<T> key, T value);

    /** The entry's id, or null if it is not registered (the default id for a defaulted registry). */
    Identifier getKey(T value);

    Optional<ResourceKey<T>> getResourceKey(T value);

    /** The entry with this id, or null (the default entry for a defaulted registry). */
    T getValue(Identifier id);

    default Optional<T> getOptional(Identifier id) {
        return Optional.ofNullable(getValueOrNull(id));
    }

    /** The entry with this id, or null, even for a defaulted registry. */
    T getValueOrNull(Identifier id);

    Optional<Holder.Reference<T>> get(Identifier id);

    Set<Identifier> keySet();

    /** The numeric id of an entry (registration order), or -1. */
    int getId(T value);

    T byId(int id);

    Holder<T> wrapAsHolder(T value);

    Stream<T> stream();

    /** The entries bound to the tag, in binding order; empty if the tag is unknown. */
    Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag);

    /** Adds the entries to the tag (after its current entries); each entry must be registered. */
    void bindTag(TagKey<T> tag, Collection<? extends T> values);

    /** Host-internal: empties every tag, before the tags are bound anew from the data. */
    void resetTags();

    /** Encodes an entry as its id. */
    default Codec<T> byNameCodec() {
        return Identifier.CODEC.comapFlatMap(
                id -> getOptional(id).map(DataResult::success)
                        .orElseGet(() -> DataResult.error(() -> "Unknown registry key in " + key().location() + ": " + id)),
                this::getKey);
    }

    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        registry.register(key, value);
        return value;
    }

    static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        return register(registry, ResourceKey.create(registry.key(), id), value);
    }
}
