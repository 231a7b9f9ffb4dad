// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

import org.jspecify.annotations.Nullable;

/**
 * A holder of a registry entry known by key before it is registered. It is bound once the entry
 * is in its registry (by its {@link DeferredRegister} during registration); reading the value
 * before that throws {@link IllegalStateException}.
 *
 * @param <R> the registry's type
 * @param <T> the type of this entry
 */
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;
    private volatile Holder.@Nullable Reference<R> holder;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    /** A holder for the entry with {@code key}. */
    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<R> key) {
        return new DeferredHolder<>(key);
    }

    /**
     * The entry.
     *
     * @throws IllegalStateException if the entry is not registered yet
     */
    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        return (T) value();
    }

    @Override
    public R value() {
        Holder.Reference<R> ref = bind();
        if (ref == null)
            throw new IllegalStateException("Trying to access unbound value: " + key);
        return ref.value();
    }

    @Override
    public boolean isBound() {
        Holder.Reference<R> ref = bind();
        return ref != null && ref.isBound();
    }

    public ResourceKey<R> getKey() {
        return key;
    }

    public Identifier getId() {
        return key.location();
    }

    @Override
    public Optional<ResourceKey<R>> unwrapKey() {
        return Optional.of(key);
    }

    @Override
    public Stream<TagKey<R>> tags() {
        Holder.Reference<R> ref = bind();
        return ref == null ? Stream.empty() : ref.tags();
    }

    @Override
    public boolean is(TagKey<R> tag) {
        Holder.Reference<R> ref = bind();
        return ref != null && ref.is(tag);
    }

    @Override
    public boolean is(ResourceKey<R> otherKey) {
        return key == otherKey || key.location().equals(otherKey.location()) && key.registry().equals(otherKey.registry());
    }

    @Override
    public DataComponentMap components() {
        Holder.Reference<R> ref = bind();
        return ref == null ? DataComponentMap.EMPTY : ref.components();
    }

    /** Host-internal: binds this holder to the registry entry of its key. */
    void bind(Holder.Reference<R> reference) {
        if (!reference.key().location().equals(key.location()))
            throw new IllegalArgumentException("Holder " + key + " cannot bind to " + reference.key());
        holder = reference;
    }

    /** The bound reference, looking the key up in its built-in registry if not bound yet. */
    private Holder.@Nullable Reference<R> bind() {
        Holder.Reference<R> ref = holder;
        if (ref == null) {
            Registry<R> registry = BuiltInRegistries.getRegistry(ResourceKey.createRegistryKey(key.registry()));
            if (registry != null) {
                ref = registry.get(key.location()).orElse(null);
                holder = ref;
            }
        }
        return ref;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof DeferredHolder<?, ?> other && key.equals(other.key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "DeferredHolder{" + key + "}";
    }
}
