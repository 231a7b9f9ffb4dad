// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.core;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** A mapped registry that answers unknown ids and entries with its default entry (e.g. air). */
public class DefaultedMappedRegistry<T> extends MappedRegistry<T> implements DefaultedRegistry<T> {
    private final Identifier defaultKey;

    public DefaultedMappedRegistry(String defaultKey, ResourceKey<? extends Registry<T>> key) {
        super(key);
        this.defaultKey = Identifier.parse(defaultKey);
    }

    @Override
    public Identifier getKey(T value) {
        Identifier id = super.getKey(value);
        return id == null ? defaultKey : id;
    }

    @Override
    public T getValue(Identifier id) {
        T value = super.getValueOrNull(id);
        return value == null ? super.getValueOrNull(defaultKey) : value;
    }

    @Override
    public T byId(int id) {
        T value = super.byId(id);
        return value == null ? super.getValueOrNull(defaultKey) : value;
    }

    @Override
    public int getId(T value) {
        int id = super.getId(value);
        return id < 0 ? super.getId(super.getValueOrNull(defaultKey)) : id;
    }
}
