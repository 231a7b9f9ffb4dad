// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.model.data;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

import org.jspecify.annotations.Nullable;

/** Immutable map of {@link ModelProperty} to value, handed from a block entity to its model. */
public final class ModelData {
    /** Model data with no property. */
    public static final ModelData EMPTY = new ModelData(new IdentityHashMap<>());

    private final Map<ModelProperty<?>, Object> properties;

    private ModelData(Map<ModelProperty<?>, Object> properties) {
        this.properties = Collections.unmodifiableMap(properties);
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Whether {@code property} has a value. */
    public boolean has(ModelProperty<?> property) {
        return properties.containsKey(property);
    }

    /** The value of {@code property}, or null when it has none (or was given null). */
    @SuppressWarnings("unchecked")
    public <T> @Nullable T get(ModelProperty<T> property) {
        return (T) properties.get(property);
    }

    public static final class Builder {
        private final Map<ModelProperty<?>, Object> properties = new IdentityHashMap<>();

        private Builder() {
        }

        /** Sets {@code property} to {@code value}. */
        public <T> Builder with(ModelProperty<T> property, @Nullable T value) {
            properties.put(property, value);
            return this;
        }

        public ModelData build() {
            return new ModelData(new IdentityHashMap<>(properties));
        }
    }
}
