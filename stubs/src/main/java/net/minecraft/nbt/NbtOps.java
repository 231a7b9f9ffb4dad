// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The NBT form for codecs: numbers become numeric tags, maps compounds, lists list tags. */
public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {}

    @Override
    public Tag empty() {
        return EndTag.INSTANCE;
    }

    @Override
    public Tag createByte(byte value) {
        return ByteTag.valueOf(value);
    }

    @Override
    public Tag createShort(short value) {
        return ShortTag.valueOf(value);
    }

    @Override
    public Tag createInt(int value) {
        return IntTag.valueOf(value);
    }

    @Override
    public Tag createLong(long value) {
        return LongTag.valueOf(value);
    }

    @Override
    public Tag createFloat(float value) {
        return FloatTag.valueOf(value);
    }

    @Override
    public Tag createDouble(double value) {
        return DoubleTag.valueOf(value);
    }

    @Override
    public Tag createBoolean(boolean value) {
        return ByteTag.valueOf(value);
    }

    @Override
    public Tag createString(String value) {
        return StringTag.valueOf(value);
    }

    @Override
    public Tag createList(List<Tag> values) {
        return new ListTag(new ArrayList<>(values));
    }

    @Override
    public Tag createMap(Map<String, Tag> values) {
        CompoundTag tag = new CompoundTag();
        values.forEach(tag::put);
        return tag;
    }

    @Override
    public Tag createIntList(int[] values) {
        return new IntArrayTag(values);
    }

    @Override
    public Tag createLongList(long[] values) {
        return new LongArrayTag(values);
    }

    @Override
    public Tag createByteList(byte[] values) {
        return new ByteArrayTag(values);
    }

    @Override
    public DataResult<Number> getNumberValue(Tag input) {
        return input.asNumber().map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Not a number: " + input));
    }

    @Override
    public DataResult<String> getStringValue(Tag input) {
        return input.asString().map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Not a string: " + input));
    }

    @Override
    public DataResult<List<Tag>> getList(Tag input) {
        if (input instanceof ListTag list) return DataResult.success(new ArrayList<>(list));
        List<Tag> out = new ArrayList<>();
        if (input instanceof IntArrayTag a) {
            for (int v : a.getAsIntArray()) out.add(IntTag.valueOf(v));
        } else if (input instanceof LongArrayTag a) {
            for (long v : a.getAsLongArray()) out.add(LongTag.valueOf(v));
        } else if (input instanceof ByteArrayTag a) {
            for (byte v : a.getAsByteArray()) out.add(ByteTag.valueOf(v));
        } else {
            return DataResult.error(() -> "Not a list: " + input);
        }
        return DataResult.success(out);
    }

    @Override
    public DataResult<Map<String, Tag>> getMap(Tag input) {
        if (!(input instanceof CompoundTag c)) return DataResult.error(() -> "Not a map: " + input);
        Map<String, Tag> out = new LinkedHashMap<>();
        for (Map.Entry<String, Tag> e : c.entrySet()) out.put(e.getKey(), e.getValue());
        return DataResult.success(out);
    }

    @Override
    public DataResult<int[]> getIntArray(Tag input) {
        if (input instanceof IntArrayTag a) return DataResult.success(a.getAsIntArray().clone());
        return getList(input).flatMap(list -> {
            int[] out = new int[list.size()];
            for (int i = 0; i < out.length; i++) {
                Number n = list.get(i).asNumber().orElse(null);
                if (n == null) return DataResult.error(() -> "Not an int array: " + input);
                out[i] = n.intValue();
            }
            return DataResult.success(out);
        });
    }

    @Override
    public DataResult<long[]> getLongArray(Tag input) {
        if (input instanceof LongArrayTag a) return DataResult.success(a.getAsLongArray().clone());
        return getList(input).flatMap(list -> {
            long[] out = new long[list.size()];
            for (int i = 0; i < out.length; i++) {
                Number n = list.get(i).asNumber().orElse(null);
                if (n == null) return DataResult.error(() -> "Not a long array: " + input);
                out[i] = n.longValue();
            }
            return DataResult.success(out);
        });
    }

    @Override
    public DataResult<byte[]> getByteArray(Tag input) {
        if (input instanceof ByteArrayTag a) return DataResult.success(a.getAsByteArray().clone());
        return getList(input).flatMap(list -> {
            byte[] out = new byte[list.size()];
            for (int i = 0; i < out.length; i++) {
                Number n = list.get(i).asNumber().orElse(null);
                if (n == null) return DataResult.error(() -> "Not a byte array: " + input);
                out[i] = n.byteValue();
            }
            return DataResult.success(out);
        });
    }

    @Override
    public String toString() {
        return "NBT";
    }
}
