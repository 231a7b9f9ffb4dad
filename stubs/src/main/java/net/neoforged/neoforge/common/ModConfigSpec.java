// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;

import net.neoforged.fml.config.ModConfig;

import org.jspecify.annotations.Nullable;

/**
 * A config specification: the values a {@link Builder} defined, each with its path, default and
 * comment. Values can be read only once the config is loaded (the host loads
 * registered configs through {@link ModConfig#load()}); until then {@link ConfigValue#get()}
 * throws {@link IllegalStateException}.
 *
 * <p>The file form is TOML, read and written by NightConfig: a table per section, each value with its
 * comment (and an integer's range).
 */
public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    /** Comments of the sections (push paths), keyed by the section path. */
    private final Map<List<String>, String> sectionComments;
    private volatile boolean loaded;
    private @Nullable ModConfig config;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = List.copyOf(values);
        this.sectionComments = Collections.unmodifiableMap(new LinkedHashMap<>(sectionComments));
    }

    /** Whether the config of this spec has been loaded, so that its values can be read. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Host-internal: links this spec to the registered config that saves it. */
    public void setConfig(@Nullable ModConfig config) {
        this.config = config;
    }

    /** Host-internal: the registered config of this spec, or null. */
    public @Nullable ModConfig getConfig() {
        return config;
    }

    /**
     * Host-internal: loads the values from the config text {@code toml} (null: no file, every value
     * takes its default). Values missing or of the wrong type take their default; integers outside
     * their range are clamped into it. Afterwards the spec is loaded.
     *
     * @throws com.electronwill.nightconfig.core.io.ParsingException when the text is not valid TOML
     */
    public void load(@Nullable String toml) {
        UnmodifiableConfig root = toml == null ? TomlFormat.newConfig() : new TomlParser().parse(toml);
        for (ConfigValue<?> value : values)
            value.loadRaw(lookup(root, value.getPath()));
        loaded = true;
    }

    /** Host-internal: the current values (defaults where unset) in the file form. */
    public String toToml() {
        CommentedConfig file = TomlFormat.newConfig(LinkedHashMap::new);
        // Sections holding no value appear in the file only with a comment.
        for (Map.Entry<List<String>, String> section : sectionComments.entrySet()) {
            if (section.getValue() == null)
                continue;
            if (!file.contains(section.getKey()))
                file.set(section.getKey(), file.createSubConfig());
            file.setComment(section.getKey(), section.getValue());
        }
        for (ConfigValue<?> value : values) {
            file.set(value.getPath(), value.getRaw());
            String comment = value.getComment();
            if (value instanceof IntValue range)
                comment = (comment == null ? "" : comment + "\n") + "Range: " + range.getMin() + " ~ " + range.getMax();
            file.setComment(value.getPath(), comment);
        }
        return new TomlWriter().writeToString(file);
    }

    /** Writes the config file of this spec, when it is registered with a file; otherwise keeps the values in memory only. */
    void save() {
        ModConfig c = config;
        if (c != null)
            c.save();
    }

    /** The value at {@code path} in the table read from the file form, or null when there is none. */
    private static @Nullable Object lookup(UnmodifiableConfig root, List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof UnmodifiableConfig table))
                return null;
            node = table.valueMap().get(key);
        }
        return node;
    }

    /** Builds a spec: defines values under the pushed section path, with the pending comment and translation. */
    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private final List<String> currentPath = new ArrayList<>();
        private @Nullable String pendingComment;

        /** Sets the comment of the next value or section. */
        public Builder comment(String comment) {
            pendingComment = comment;
            return this;
        }

        /** Sets the translation key of the next value or section; not kept, as there is no config screen here. */
        public Builder translation(String translationKey) {
            return this;
        }

        /** Enters the section {@code path} (dot-separated); values defined until {@link #pop()} go under it. */
        public Builder push(String path) {
            currentPath.addAll(split(path));
            List<String> section = List.copyOf(currentPath);
            if (pendingComment != null || !sectionComments.containsKey(section))
                sectionComments.put(section, pendingComment);
            pendingComment = null;
            return this;
        }

        /** Leaves the innermost section. */
        public Builder pop() {
            if (currentPath.isEmpty())
                throw new IllegalStateException("pop() without a matching push()");
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        /** Defines a value of the type of its default. */
        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return add(new ConfigValue<>(fullPath(path), defaultValue, pendingComment));
        }

        /** Defines an integer within {@code min..max}; loaded or set values outside are clamped. */
        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            if (min > max)
                throw new IllegalArgumentException("Range min " + min + " > max " + max + " for " + path);
            if (defaultValue < min || defaultValue > max)
                throw new IllegalArgumentException("Default " + defaultValue + " of " + path + " is outside " + min + ".." + max);
            return add(new IntValue(fullPath(path), defaultValue, min, max, pendingComment));
        }

        /** Creates the spec of every value defined so far. */
        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec(values, sectionComments);
            for (ConfigValue<?> value : values)
                value.spec = spec;
            return spec;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            for (ConfigValue<?> existing : values)
                if (existing.getPath().equals(value.getPath()))
                    throw new IllegalArgumentException("Config value " + String.join(".", value.getPath()) + " defined twice");
            values.add(value);
            pendingComment = null;
            return value;
        }

        private List<String> fullPath(String path) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(split(path));
            return List.copyOf(full);
        }

        private static List<String> split(String path) {
            List<String> parts = List.of(path.split("\\."));
            if (parts.isEmpty() || parts.stream().anyMatch(String::isEmpty))
                throw new IllegalArgumentException("Bad config path: " + path);
            return parts;
        }
    }

    /** One config value: its path, default, and the value loaded or set. */
    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final @Nullable String comment;
        private @Nullable ModConfigSpec spec;
        private @Nullable T value;

        ConfigValue(List<String> path, T defaultValue, @Nullable String comment) {
            this.path = Collections.unmodifiableList(path);
            this.defaultValue = Objects.requireNonNull(defaultValue, "default value");
            this.comment = comment;
        }

        /**
         * The loaded or set value.
         *
         * @throws IllegalStateException before the spec is built or its config loaded
         */
        public T get() {
            checkLoaded();
            return getRaw();
        }

        /**
         * Sets the value (kept in memory; {@link #save()} writes it to the config file).
         *
         * @throws IllegalStateException before the spec is built or its config loaded
         */
        public void set(T newValue) {
            checkLoaded();
            value = correct(Objects.requireNonNull(newValue, "value"));
        }

        /** Writes the config file holding this value. */
        public void save() {
            checkLoaded();
            spec.save();
        }

        /** Host-internal: the path of sections and key. */
        public List<String> getPath() {
            return path;
        }

        /** Host-internal. */
        public @Nullable String getComment() {
            return comment;
        }

        /** The value corrected to what this config value accepts. */
        T correct(T v) {
            return v;
        }

        /** The value, or the default while none is loaded or set. */
        T getRaw() {
            T v = value;
            return v == null ? defaultValue : v;
        }

        /** Loads the value read from the file; a missing one or one of another type (an integer too big for an int) gives the default. */
        @SuppressWarnings("unchecked")
        void loadRaw(@Nullable Object raw) {
            value = defaultValue.getClass().isInstance(raw) ? correct((T) raw) : null;
        }

        private void checkLoaded() {
            ModConfigSpec s = spec;
            if (s == null)
                throw new IllegalStateException("Cannot use config value " + String.join(".", path) + " before its spec is built");
            if (!s.isLoaded())
                throw new IllegalStateException("Cannot use config value " + String.join(".", path) + " before the config is loaded");
        }

        @Override
        public String toString() {
            return String.join(".", path) + "=" + getRaw();
        }
    }

    /** An integer config value bounded to {@code min..max}. */
    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(List<String> path, int defaultValue, int min, int max, @Nullable String comment) {
            super(path, defaultValue, comment);
            this.min = min;
            this.max = max;
        }

        /** Host-internal. */
        public int getMin() {
            return min;
        }

        /** Host-internal. */
        public int getMax() {
            return max;
        }

        @Override
        Integer correct(Integer v) {
            return Math.max(min, Math.min(max, v));
        }
    }
}
