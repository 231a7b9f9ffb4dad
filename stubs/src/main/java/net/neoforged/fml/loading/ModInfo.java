// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.fml.loading;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.toml.TomlParser;

/**
 * Host-internal: one {@code [[mods]]} entry of a {@code META-INF/neoforge.mods.toml}, with the
 * file's loader fields and the entry's {@code [[dependencies.<modId>]]} ({@link #parse}, through
 * {@link Toml}).
 */
public record ModInfo(String modId, String version, String displayName, String modLoader, List<Dependency> dependencies,
        String source) {

    private static final Pattern MOD_ID = Pattern.compile("[a-z][a-z0-9_]{1,63}");

    /** A {@code [[dependencies.<modId>]]} entry. */
    public record Dependency(String modId, String type, String versionRange) {
        /** Whether the mod cannot load without it. */
        public boolean required() {
            return type.equals("required");
        }
    }

    /**
     * The mods declared in one mods.toml file.
     *
     * @param text   the file's text
     * @param source where it was read from (for messages)
     * @throws IllegalArgumentException when the text is not valid TOML or required fields are missing
     */
    public static List<ModInfo> parse(String text, String source) {
        UnmodifiableConfig root;
        try {
            root = new TomlParser().parse(text);
        } catch (ParsingException e) {
            throw new IllegalArgumentException(source + ": " + e.getMessage(), e);
        }
        String modLoader = requireString(root, "modLoader", source);
        Object mods = root.get("mods");
        if (!(mods instanceof List<?> modList) || modList.isEmpty())
            throw new IllegalArgumentException(source + ": no [[mods]] entry");
        UnmodifiableConfig dependencyTables = root.get("dependencies") instanceof UnmodifiableConfig c ? c : null;
        List<ModInfo> out = new ArrayList<>();
        for (Object entry : modList) {
            UnmodifiableConfig mod = (UnmodifiableConfig) entry;
            String modId = requireString(mod, "modId", source);
            if (!MOD_ID.matcher(modId).matches())
                throw new IllegalArgumentException(source + ": invalid modId '" + modId + "' (must match " + MOD_ID + ")");
            String version = optionalString(mod, "version", "1", source);
            String displayName = optionalString(mod, "displayName", modId, source);
            List<Dependency> dependencies = new ArrayList<>();
            if (dependencyTables != null && dependencyTables.get(modId) instanceof List<?> deps) {
                for (Object d : deps) {
                    UnmodifiableConfig dep = (UnmodifiableConfig) d;
                    dependencies.add(new Dependency(requireString(dep, "modId", source),
                            optionalString(dep, "type", "required", source).toLowerCase(Locale.ROOT),
                            optionalString(dep, "versionRange", "", source)));
                }
            }
            out.add(new ModInfo(modId, version, displayName, modLoader, List.copyOf(dependencies), source));
        }
        return out;
    }

    private static String requireString(UnmodifiableConfig table, String key, String source) {
        Object value = table.get(key);
        if (!(value instanceof String s))
            throw new IllegalArgumentException(source + ": missing string '" + key + "'");
        return s;
    }

    private static String optionalString(UnmodifiableConfig table, String key, String fallback, String source) {
        Object value = table.get(key);
        if (value == null)
            return fallback;
        if (!(value instanceof String s))
            throw new IllegalArgumentException(source + ": '" + key + "' must be a string");
        return s;
    }
}
