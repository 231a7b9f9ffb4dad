// Stand-in for the host (Minecraft), written from the mod's calls.
package com.mojang.serialization;

import java.util.List;
import java.util.Map;

/**
 * A serialized form T (NBT tags for {@code NbtOps}): how codecs make and read its primitives, lists
 * and string-keyed maps.
 */
public interface DynamicOps<T> {
    T createByte(byte value);

    T createInt(int value);

    T createString(String value);

    T createList(List<T> values);

    /** Keeps the map's iteration order. */
    T createMap(Map<String, T> values);

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<List<T>> getList(T input);

    DataResult<Map<String, T>> getMap(T input);
}
