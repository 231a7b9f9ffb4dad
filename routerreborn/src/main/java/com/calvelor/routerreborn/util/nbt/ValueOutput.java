/*
 * Writes values into the one CompoundTag it wraps, so each put lands there at once and tag and
 * buildResult return that same object. child, childrenList and list first insert a fresh compound
 * or list under the key and then wrap it, so writes through the returned object appear in the
 * parent. Codec writes that fail to encode are dropped without writing anything.
 */
package com.calvelor.routerreborn.util.nbt;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;

import org.jspecify.annotations.Nullable;

/** Typed writer over a {@link CompoundTag}. */
public final class ValueOutput {
    private final CompoundTag tag;

    public ValueOutput(CompoundTag tag) {
        this.tag = tag;
    }

    public ValueOutput() {
        this(new CompoundTag());
    }

    public CompoundTag tag() {
        return tag;
    }

    /** The finished compound. ValueOutput writes into the underlying tag directly. */
    public CompoundTag buildResult() {
        return tag;
    }

    public boolean isEmpty() {
        return tag.m_128456_();
    }

    public void discard(String key) {
        tag.m_128473_(key);
    }

    public void putInt(String key, int value) {
        tag.m_128405_(key, value);
    }

    public void putLong(String key, long value) {
        tag.m_128356_(key, value);
    }

    public void putDouble(String key, double value) {
        tag.m_128347_(key, value);
    }

    public void putFloat(String key, float value) {
        tag.m_128350_(key, value);
    }

    public void putBoolean(String key, boolean value) {
        tag.m_128379_(key, value);
    }

    public void putString(String key, String value) {
        tag.m_128359_(key, value);
    }

    public void putIntArray(String key, int[] value) {
        tag.m_128385_(key, value);
    }

    public ValueOutput child(String key) {
        CompoundTag child = new CompoundTag();
        // Because the child is inserted before it is returned, a second call with the same key
        // replaces the earlier child and everything written to it.
        tag.m_128365_(key, child);
        return new ValueOutput(child);
    }

    public ValueOutputList childrenList(String key) {
        ListTag list = new ListTag();
        tag.m_128365_(key, list);
        return new ValueOutputList(list);
    }

    public <T> void store(String key, Codec<T> codec, T value) {
        // result() discards encoding errors, leaving any earlier value under the key as it was.
        codec.encodeStart(NbtOps.f_128958_, value).result()
                .ifPresent(t -> tag.m_128365_(key, t));
    }

    public <T> void storeNullable(String key, Codec<T> codec, @Nullable T value) {
        // A null value writes nothing and does not remove an earlier value under the key; discard
        // does that.
        if (value != null) {
            store(key, codec, value);
        }
    }

    public <T> TypedOutputList<T> list(String key, Codec<T> codec) {
        ListTag list = new ListTag();
        tag.m_128365_(key, list);
        return new TypedOutputList<>(list, codec);
    }

    public record ValueOutputList(ListTag list) {
        public ValueOutput addChild() {
            CompoundTag child = new CompoundTag();
            list.add(child);
            return new ValueOutput(child);
        }

        public boolean isEmpty() {
            return list.isEmpty();
        }
    }

    public record TypedOutputList<T>(ListTag list, Codec<T> codec) {
        public void add(T value) {
            // Values that fail to encode are skipped, so the list can end up shorter than the
            // number of add calls.
            codec.encodeStart(NbtOps.f_128958_, value).result().ifPresent(list::add);
        }

        public boolean isEmpty() {
            return list.isEmpty();
        }
    }
}
