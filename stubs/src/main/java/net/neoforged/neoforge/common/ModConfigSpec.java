// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.Toml;

import org.jspecify.annotations.Nullable;

/**
 * A config specification: the values a {@link Builder} defined, each with its path, default and
 * comment. Values can be read only once the config is loaded (the host loads
 * registered configs through {@link ModConfig#load()}); until then {@link ConfigValue#get()}
 * throws {@link IllegalStateException}.
 *
 * <p>The file form is plain TOML ({@link Toml}): {@code [a.b]} tables, {@code key = value} lines with
 * booleans, integers and quoted strings, and {@code #} comments.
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
     * @throws IllegalArgumentException when the text is not valid TOML
     */
    public void load(@Nullable String toml) {
        Map<String, Object> root = toml == null ? Map.of() : Toml.read(toml, config != null ? config.getFileName() : "config");
        for (ConfigValue<?> value : values)
            value.loadRaw(lookup(root, value.getPath()));
        loaded = true;
    }

    /** Host-internal: the current values (defaults where unset) in the file form. */
    public String toToml() {
        StringBuilder out = new StringBuilder();
        List<String> section = List.of();
        for (ConfigValue<?> value : values) {
            List<String> path = value.getPath();
            List<String> parent = path.subList(0, path.size() - 1);
            if (!parent.equals(section)) {
                // Opens every enclosing table not yet written, with its comment.
                for (int i = commonPrefix(section, parent) + 1; i <= parent.size(); i++) {
                    List<String> table = parent.subList(0, i);
                    if (out.length() > 0)
                        out.append('\n');
                    appendComment(out, sectionComments.get(table), indent(i - 1));
                    out.append(indent(i - 1)).append('[').append(String.join(".", quoteAll(table))).append("]\n");
                }
                section = parent;
            }
            String ind = indent(parent.size());
            appendComment(out, value.getComment(), ind);
            if (value instanceof IntValue range)
                out.append(ind).append("#Range: ").append(range.getMin()).append(" ~ ").append(range.getMax()).append('\n');
            out.append(ind).append(quoteKey(path.get(path.size() - 1))).append(" = ")
                    .append(format(value.getRaw())).append('\n');
        }
        // Sections that hold no value (pushed and popped at once) still appear in the file.
        for (Map.Entry<List<String>, String> e : sectionComments.entrySet()) {
            if (e.getValue() == null)
                continue;
            boolean written = values.stream().anyMatch(v -> startsWith(v.getPath(), e.getKey()));
            if (!written) {
                out.append('\n');
                appendComment(out, e.getValue(), "");
                out.append('[').append(String.join(".", quoteAll(e.getKey()))).append("]\n");
            }
        }
        return out.toString();
    }

    /** Writes the config file of this spec, when it is registered with a file; otherwise keeps the values in memory only. */
    void save() {
        ModConfig c = config;
        if (c != null)
            c.save();
    }

    // -------------------- file form --------------------

    private static boolean startsWith(List<String> path, List<String> prefix) {
        return path.size() > prefix.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    private static int commonPrefix(List<String> a, List<String> b) {
        int n = 0;
        while (n < a.size() && n < b.size() && a.get(n).equals(b.get(n)))
            n++;
        return n;
    }

    private static String indent(int level) {
        return "\t".repeat(level);
    }

    private static void appendComment(StringBuilder out, @Nullable String comment, String indent) {
        if (comment == null || comment.isEmpty())
            return;
        for (String line : comment.split("\n", -1))
            out.append(indent).append('#').append(line).append('\n');
    }

    private static List<String> quoteAll(List<String> keys) {
        List<String> out = new ArrayList<>(keys.size());
        for (String k : keys)
            out.add(quoteKey(k));
        return out;
    }

    private static String quoteKey(String key) {
        return key.matches("[A-Za-z0-9_-]+") ? key : quote(key);
    }

    private static String format(Object value) {
        return value instanceof String s ? quote(s) : String.valueOf(value);
    }

    private static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"' -> b.append("\\\"");
                case '\\' -> b.append("\\\\");
                case '\n' -> b.append("\\n");
                case '\t' -> b.append("\\t");
                case '\r' -> b.append("\\r");
                default -> b.append(c);
            }
        }
        return b.append('"').toString();
    }

    /** The value at {@code path} in the table read from the file form, or null when there is none. */
    private static @Nullable Object lookup(Map<String, Object> root, List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map<?, ?> table))
                return null;
            node = table.get(key);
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

        /** Loads the value read from the file (TOML integers are longs); a missing one or one of another type gives the default. */
        @SuppressWarnings("unchecked")
        void loadRaw(@Nullable Object raw) {
            if (defaultValue instanceof Integer && raw instanceof Long l && l == l.intValue())
                raw = l.intValue();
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
