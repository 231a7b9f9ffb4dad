// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.level.storage;

import java.util.Optional;

import com.mojang.serialization.Codec;

/** Named values read back from saved data (what {@link ValueOutput} wrote). */
public interface ValueInput {
    <T> Optional<T> read(String key, Codec<T> codec);

    Optional<ValueInput> child(String key);

    /** The child under the key, or an input with no values. */
    ValueInput childOrEmpty(String key);

    ValueInputList childrenListOrEmpty(String key);

    <T> TypedInputList<T> listOrEmpty(String key, Codec<T> codec);

    boolean getBooleanOr(String key, boolean fallback);

    int getIntOr(String key, int fallback);

    long getLongOr(String key, long fallback);

    double getDoubleOr(String key, double fallback);

    Optional<String> getString(String key);

    String getStringOr(String key, String fallback);

    Optional<int[]> getIntArray(String key);

    /** A list of child inputs. */
    interface ValueInputList extends Iterable<ValueInput> {
    }

    /** A list of values decoded with a codec (entries that fail to decode are left out). */
    interface TypedInputList<T> extends Iterable<T> {
    }
}
