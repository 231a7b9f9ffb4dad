// Stand-in for the host (Minecraft), written from the mod's calls.
package com.mojang.serialization;

import java.util.List;
import java.util.Map;

/**
 * A serialized form T (NBT tags for {@code NbtOps}): how codecs make and read its primitives, lists
 * and string-keyed maps.
 */
public interface DynamicOps<T> {
    T empty();

    T createByte(byte value);

    T createShort(short value);

    T createInt(int value);

    T createLong(long value);

    T createFloat(float value);

    T createDouble(double value);

    T createBoolean(boolean value);

    T createString(String value);

    T createList(List<T> values);

    /** Keeps the map's iteration order. */
    T createMap(Map<String, T> values);

    T createIntList(int[] values);

    T createLongList(long[] values);

    T createByteList(byte[] values);

    DataResult<Number> getNumberValue(T input);

    default DataResult<Boolean> getBooleanValue(T input) {
        return getNumberValue(input).map(n -> n.byteValue() != 0);
    }

    DataResult<String> getStringValue(T input);

    DataResult<List<T>> getList(T input);

    DataResult<Map<String, T>> getMap(T input);

    DataResult<int[]> getIntArray(T input);

    DataResult<long[]> getLongArray(T input);

    DataResult<byte[]> getByteArray(T input);
}
