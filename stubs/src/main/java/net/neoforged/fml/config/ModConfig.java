// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.fml.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.neoforge.common.ModConfigSpec;

import org.jspecify.annotations.Nullable;

/**
 * A config a mod registered through {@link net.neoforged.fml.ModContainer#registerConfig}: its
 * type, spec and file name. The host loads it with {@link #load()}; with a config directory set
 * ({@link #setConfigDirectory}) the values are read from and saved to {@code <dir>/<fileName>},
 * otherwise they live in memory only.
 */
public final class ModConfig {
    public enum Type {
        /** Settings of this game installation, not synced; loaded at startup on both sides. */
        LOCAL,
        /** Client-only settings; loaded on the physical client only. */
        CLIENT;

        /** The part of the default file name: {@code <modid>-<extension>.toml}. */
        public String extension() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }

    private static volatile @Nullable Path configDirectory;

    private final Type type;
    private final ModConfigSpec spec;
    private final String modId;
    private final String fileName;

    /** Host-internal: created by {@code ModContainer.registerConfig}. */
    public ModConfig(Type type, ModConfigSpec spec, String modId, String fileName) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
        this.fileName = fileName;
    }

    /** Host-internal: the directory config files are read from and written to, or null for memory only. */
    public static void setConfigDirectory(@Nullable Path directory) {
        configDirectory = directory;
    }

    public Type getType() {
        return type;
    }

    public ModConfigSpec getSpec() {
        return spec;
    }

    public String getFileName() {
        return fileName;
    }

    /** The file of this config, or null when configs live in memory only. */
    public @Nullable Path getFullPath() {
        Path dir = configDirectory;
        return dir == null ? null : dir.resolve(fileName);
    }

    /**
     * Host-internal: loads the values (from the file if there is one, else the defaults), marks the
     * spec loaded, and writes the file back so it holds every value with its comment.
     */
    public void load() {
        Path file = getFullPath();
        String text = null;
        if (file != null && Files.isRegularFile(file)) {
            try {
                text = Files.readString(file, StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new UncheckedIOException("Cannot read config " + file, e);
            }
        }
        spec.load(text);
        if (file != null)
            save();
    }

    /** Writes the current values to the file; does nothing when configs live in memory only. */
    public void save() {
        Path file = getFullPath();
        if (file == null)
            return;
        try {
            if (file.getParent() != null)
                Files.createDirectories(file.getParent());
            Files.writeString(file, spec.toToml(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot write config " + file, e);
        }
    }

    @Override
    public String toString() {
        return "ModConfig[" + modId + ", " + type + ", " + fileName + "]";
    }
}
