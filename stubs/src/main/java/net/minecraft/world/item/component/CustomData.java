// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import io.netty.buffer.ByteBuf;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.ByteArrayTag;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongArrayTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.ShortTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.RegistryOps;
import net.minecraft.world.item.ItemStack;

/** Free-form NBT data on a stack. Immutable: the tag is copied in and out. */
public final class CustomData {
    public static final CustomData EMPTY = new CustomData(new CompoundTag());

    /** Host-internal: a compound tag as a value of any serialized form (NBT stays NBT). */
    public static final Codec<CompoundTag> COMPOUND_TAG_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, CompoundTag input) {
            return DataResult.success(convert(input, ops));
        }

        @Override
        public <T> DataResult<CompoundTag> parse(DynamicOps<T> ops, T input) {
            return toTag(ops, input).flatMap(t -> t instanceof CompoundTag c
                    ? DataResult.success(c.copy())
                    : DataResult.error(() -> "Not a compound tag: " + t));
        }
    };

    public static final Codec<CustomData> CODEC = COMPOUND_TAG_CODEC.xmap(CustomData::new, d -> d.tag);
    public static final StreamCodec<ByteBuf, CustomData> STREAM_CODEC =
            ByteBufCodecs.COMPOUND_TAG.map(CustomData::new, d -> d.tag);

    private final CompoundTag tag;

    private CustomData(CompoundTag tag) {
        this.tag = tag;
    }

    public static CustomData of(CompoundTag tag) {
        return new CustomData(tag.copy());
    }

    /** Applies the change to a copy of the stack's data and stores it (an empty result removes it). */
    public static void update(DataComponentType<CustomData> type, ItemStack stack, Consumer<CompoundTag> updater) {
        CompoundTag copy = stack.getOrDefault(type, EMPTY).copyTag();
        updater.accept(copy);
        set(type, stack, copy);
    }

    public static void set(DataComponentType<CustomData> type, ItemStack stack, CompoundTag tag) {
        if (tag.isEmpty()) {
            stack.remove(type);
        } else {
            stack.set(type, of(tag));
        }
    }

    public CompoundTag copyTag() {
        return tag.copy();
    }

    public boolean contains(String key) {
        return tag.contains(key);
    }

    public boolean isEmpty() {
        return tag.isEmpty();
    }

    public int size() {
        return tag.size();
    }

    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof CustomData other && tag.equals(other.tag);
    }

    @Override
    public int hashCode() {
        return tag.hashCode();
    }

    @Override
    public String toString() {
        return tag.toString();
    }

    // ---- NBT <-> other serialized forms ----

    private static boolean isNbt(DynamicOps<?> ops) {
        while (ops instanceof RegistryOps<?> r) {
            ops = r.delegate();
        }
        return ops instanceof NbtOps;
    }

    @SuppressWarnings("unchecked")
    private static <T> T convert(Tag tag, DynamicOps<T> ops) {
        if (isNbt(ops)) {
            return (T) tag.copy();
        }
        if (tag instanceof CompoundTag c) {
            Map<String, T> map = new java.util.LinkedHashMap<>();
            for (Map.Entry<String, Tag> e : c.entrySet()) {
                map.put(e.getKey(), convert(e.getValue(), ops));
            }
            return ops.createMap(map);
        }
        if (tag instanceof ListTag l) {
            List<T> list = new ArrayList<>();
            for (Tag t : l) {
                list.add(convert(t, ops));
            }
            return ops.createList(list);
        }
        if (tag instanceof StringTag s) {
            return ops.createString(s.value());
        }
        if (tag instanceof ByteTag b) {
            return ops.createByte(b.value());
        }
        if (tag instanceof ShortTag s) {
            return ops.createShort(s.value());
        }
        if (tag instanceof IntTag i) {
            return ops.createInt(i.value());
        }
        if (tag instanceof LongTag l) {
            return ops.createLong(l.value());
        }
        if (tag instanceof FloatTag f) {
            return ops.createFloat(f.value());
        }
        if (tag instanceof DoubleTag d) {
            return ops.createDouble(d.value());
        }
        if (tag instanceof IntArrayTag a) {
            return ops.createIntList(a.getAsIntArray());
        }
        if (tag instanceof LongArrayTag a) {
            return ops.createLongList(a.getAsLongArray());
        }
        if (tag instanceof ByteArrayTag a) {
            return ops.createByteList(a.getAsByteArray());
        }
        return ops.empty();
    }

    private static <T> DataResult<Tag> toTag(DynamicOps<T> ops, T input) {
        if (isNbt(ops) && input instanceof Tag t) {
            return DataResult.success(t);
        }
        DataResult<Map<String, T>> map = ops.getMap(input);
        if (map.isSuccess()) {
            CompoundTag out = new CompoundTag();
            for (Map.Entry<String, T> e : map.getOrThrow().entrySet()) {
                DataResult<Tag> v = toTag(ops, e.getValue());
                if (v.isError()) {
                    return v;
                }
                out.put(e.getKey(), v.getOrThrow());
            }
            return DataResult.success(out);
        }
        DataResult<String> str = ops.getStringValue(input);
        if (str.isSuccess()) {
            return DataResult.success(StringTag.valueOf(str.getOrThrow()));
        }
        DataResult<Number> num = ops.getNumberValue(input);
        if (num.isSuccess()) {
            Number n = num.getOrThrow();
            if (n instanceof Byte b) {
                return DataResult.success(ByteTag.valueOf(b));
            }
            if (n instanceof Short s) {
                return DataResult.success(ShortTag.valueOf(s));
            }
            if (n instanceof Integer i) {
                return DataResult.success(IntTag.valueOf(i));
            }
            if (n instanceof Long l) {
                return DataResult.success(LongTag.valueOf(l));
            }
            if (n instanceof Float f) {
                return DataResult.success(FloatTag.valueOf(f));
            }
            return DataResult.success(DoubleTag.valueOf(n.doubleValue()));
        }
        DataResult<List<T>> list = ops.getList(input);
        if (list.isSuccess()) {
            ListTag out = new ListTag();
            for (T t : list.getOrThrow()) {
                DataResult<Tag> v = toTag(ops, t);
                if (v.isError()) {
                    return v;
                }
                out.add(v.getOrThrow());
            }
            return DataResult.success(out);
        }
        return DataResult.error(() -> "Cannot read as NBT: " + input);
    }
}
