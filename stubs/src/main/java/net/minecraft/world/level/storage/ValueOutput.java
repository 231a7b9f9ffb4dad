// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import org.jspecify.annotations.Nullable;

/** Named values written as saved data (read back through {@link ValueInput}). */
public interface ValueOutput {
    <T> void store(String key, Codec<T> codec, T value);

    /** Stores the value, or nothing when it is null. */
    <T> void storeNullable(String key, Codec<T> codec, @Nullable T value);

    void putBoolean(String key, boolean value);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putDouble(String key, double value);

    void putString(String key, String value);

    void putIntArray(String key, int[] value);

    /** A child output stored under the key. */
    ValueOutput child(String key);

    ValueOutputList childrenList(String key);

    <T> TypedOutputList<T> list(String key, Codec<T> codec);

    /** Removes what was written under the key. */
    void discard(String key);

    /** A list of child outputs. */
    interface ValueOutputList {
        ValueOutput addChild();
    }

    /** A list of values encoded with a codec. */
    interface TypedOutputList<T> {
        void add(T value);

        boolean isEmpty();
    }
}
