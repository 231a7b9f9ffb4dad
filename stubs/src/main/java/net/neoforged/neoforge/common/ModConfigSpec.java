// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.neoforged.fml.config.ModConfig;

import org.jspecify.annotations.Nullable;

/**
 * A config specification: the values a {@link Builder} defined, each with its path, default,
 * comment and translation key. Values can be read only once the config is loaded (the host loads
 * registered configs through {@link ModConfig#load()}); until then {@link ConfigValue#get()}
 * throws {@link IllegalStateException}.
 *
 * <p>The file form is a small TOML subset: {@code [a.b]} tables, {@code key = value} lines with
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

    /** Host-internal: the values in definition order. */
    public List<ConfigValue<?>> getValues() {
        return values;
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
     */
    public void load(@Nullable String toml) {
        Map<List<String>, String> raw = toml == null ? Map.of() : parse(toml);
        for (ConfigValue<?> value : values)
            value.loadRaw(raw.get(value.getPath()));
        loaded = true;
    }

    /** Host-internal: marks the spec unloaded again (values can no longer be read). */
    public void unload() {
        loaded = false;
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

    /** Parses the file form into path -> raw value text (strings unquoted). Malformed lines are skipped. */
    static Map<List<String>, String> parse(String toml) {
        Map<List<String>, String> out = new LinkedHashMap<>();
        List<String> section = List.of();
        for (String rawLine : toml.split("\r?\n")) {
            String line = rawLine.strip();
            if (line.isEmpty() || line.startsWith("#"))
                continue;
            if (line.startsWith("[") && line.endsWith("]")) {
                List<String> keys = splitKeys(line.substring(1, line.length() - 1));
                if (keys != null)
                    section = keys;
                continue;
            }
            int eq = indexOfUnquoted(line, '=');
            if (eq < 0)
                continue;
            List<String> key = splitKeys(line.substring(0, eq));
            if (key == null)
                continue;
            String value = stripTrailingComment(line.substring(eq + 1).strip());
            List<String> path = new ArrayList<>(section);
            path.addAll(key);
            out.put(List.copyOf(path), value);
        }
        return out;
    }

    private static int indexOfUnquoted(String s, char target) {
        boolean quoted = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && quoted)
                i++;
            else if (c == '"')
                quoted = !quoted;
            else if (c == target && !quoted)
                return i;
        }
        return -1;
    }

    private static String stripTrailingComment(String value) {
        int hash = indexOfUnquoted(value, '#');
        return hash < 0 ? value : value.substring(0, hash).strip();
    }

    /** Splits {@code a."b.c".d} into its keys; null if malformed. */
    private static @Nullable List<String> splitKeys(String text) {
        List<String> keys = new ArrayList<>();
        String rest = text.strip();
        while (true) {
            if (rest.startsWith("\"")) {
                int end = 1;
                while (end < rest.length() && rest.charAt(end) != '"')
                    end += rest.charAt(end) == '\\' ? 2 : 1;
                if (end >= rest.length())
                    return null;
                keys.add(unquote(rest.substring(0, end + 1)));
                rest = rest.substring(end + 1).strip();
            } else {
                int dot = rest.indexOf('.');
                String k = (dot < 0 ? rest : rest.substring(0, dot)).strip();
                if (k.isEmpty())
                    return null;
                keys.add(k);
                rest = dot < 0 ? "" : rest.substring(dot);
            }
            if (rest.isEmpty())
                return keys;
            if (!rest.startsWith("."))
                return null;
            rest = rest.substring(1).strip();
        }
    }

    /** The content of a quoted string, escapes resolved. */
    static String unquote(String quoted) {
        StringBuilder b = new StringBuilder();
        for (int i = 1; i < quoted.length() - 1; i++) {
            char c = quoted.charAt(i);
            if (c == '\\' && i + 1 < quoted.length() - 1) {
                char n = quoted.charAt(++i);
                switch (n) {
                    case 'n' -> b.append('\n');
                    case 't' -> b.append('\t');
                    case 'r' -> b.append('\r');
                    default -> b.append(n);
                }
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }

    /** Builds a spec: defines values under the pushed section path, with the pending comment and translation. */
    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private final List<String> currentPath = new ArrayList<>();
        private @Nullable String pendingComment;
        private @Nullable String pendingTranslation;

        public Builder() {
        }

        /** Sets the comment of the next value or section. */
        public Builder comment(String comment) {
            pendingComment = comment;
            return this;
        }

        /** Sets the translation key of the next value or section. */
        public Builder translation(String translationKey) {
            pendingTranslation = translationKey;
            return this;
        }

        /** Enters the section {@code path} (dot-separated); values defined until {@link #pop()} go under it. */
        public Builder push(String path) {
            currentPath.addAll(split(path));
            List<String> section = List.copyOf(currentPath);
            if (pendingComment != null || !sectionComments.containsKey(section))
                sectionComments.put(section, pendingComment);
            pendingComment = null;
            pendingTranslation = null;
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
            return add(new ConfigValue<>(fullPath(path), defaultValue, pendingComment, pendingTranslation));
        }

        /** Defines an integer within {@code min..max}; loaded or set values outside are clamped. */
        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            if (min > max)
                throw new IllegalArgumentException("Range min " + min + " > max " + max + " for " + path);
            if (defaultValue < min || defaultValue > max)
                throw new IllegalArgumentException("Default " + defaultValue + " of " + path + " is outside " + min + ".." + max);
            return add(new IntValue(fullPath(path), defaultValue, min, max, pendingComment, pendingTranslation));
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
            pendingTranslation = null;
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
        private final @Nullable String translationKey;
        private @Nullable ModConfigSpec spec;
        private @Nullable T value;

        ConfigValue(List<String> path, T defaultValue, @Nullable String comment, @Nullable String translationKey) {
            this.path = Collections.unmodifiableList(path);
            this.defaultValue = Objects.requireNonNull(defaultValue, "default value");
            this.comment = comment;
            this.translationKey = translationKey;
        }

        /**
         * The loaded or set value.
         *
         * @throws IllegalStateException before the spec is built or its config loaded
         */
        public T get() {
            checkLoaded();
            T v = value;
            return v == null ? defaultValue : v;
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
        public T getDefault() {
            return defaultValue;
        }

        /** Host-internal. */
        public @Nullable String getComment() {
            return comment;
        }

        /** Host-internal. */
        public @Nullable String getTranslationKey() {
            return translationKey;
        }

        /** The value corrected to what this config value accepts. */
        T correct(T v) {
            return v;
        }

        Object getRaw() {
            T v = value;
            return v == null ? defaultValue : v;
        }

        /** Loads from the raw file text; missing or unreadable text gives the default. */
        @SuppressWarnings("unchecked")
        void loadRaw(@Nullable String raw) {
            Object parsed = raw == null ? null : parseAs(raw, defaultValue.getClass());
            value = parsed == null ? null : correct((T) parsed);
        }

        private static @Nullable Object parseAs(String raw, Class<?> type) {
            try {
                if (type == Boolean.class) {
                    return raw.equals("true") ? Boolean.TRUE : raw.equals("false") ? Boolean.FALSE : null;
                } else if (type == Integer.class) {
                    return Integer.valueOf(raw);
                } else if (type == Long.class) {
                    return Long.valueOf(raw);
                } else if (type == Double.class) {
                    return Double.valueOf(raw);
                } else if (type == String.class) {
                    return raw.length() >= 2 && raw.startsWith("\"") && raw.endsWith("\"") ? unquote(raw) : null;
                }
            } catch (NumberFormatException e) {
                return null;
            }
            return null;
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

        IntValue(List<String> path, int defaultValue, int min, int max, @Nullable String comment, @Nullable String translationKey) {
            super(path, defaultValue, comment, translationKey);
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
