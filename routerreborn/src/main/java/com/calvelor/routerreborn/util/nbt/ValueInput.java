/*
 * Reads values from a CompoundTag with type checks. When a key is missing or holds another tag
 * type, each read returns the caller's default, an empty Optional or an empty list. Numeric
 * getters accept any numeric tag through id 99. Codec reads go through NbtOps, and a parse failure
 * is treated like absence.
 */
package com.calvelor.routerreborn.util.nbt;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;

/** Typed reader over a {@link CompoundTag}. */
public final class ValueInput {
    /**
     * One shared fallback for childOrEmpty; every missing child returns this same instance over
     * one empty tag.
     */
    private static final ValueInput EMPTY = new ValueInput(new CompoundTag());

    private final CompoundTag tag;

    public ValueInput(CompoundTag tag) {
        this.tag = tag;
    }

    public static ValueInput of(CompoundTag tag) {
        return new ValueInput(tag);
    }

    public CompoundTag tag() {
        return tag;
    }

    public boolean isEmpty() {
        return tag.m_128456_();
    }

    public boolean contains(String key) {
        return tag.m_128441_(key);
    }

    // tag type ids: 99 any numeric, 8 string, 10 compound, 11 int array

    public int getIntOr(String key, int def) {
        // Because id 99 matches any numeric type, a value stored as a long or a byte is read here
        // rather than replaced by def.
        return tag.m_128425_(key, 99) ? tag.m_128451_(key) : def;
    }

    public long getLongOr(String key, long def) {
        return tag.m_128425_(key, 99) ? tag.m_128454_(key) : def;
    }

    public double getDoubleOr(String key, double def) {
        return tag.m_128425_(key, 99) ? tag.m_128459_(key) : def;
    }

    public float getFloatOr(String key, float def) {
        return tag.m_128425_(key, 99) ? tag.m_128457_(key) : def;
    }

    public boolean getBooleanOr(String key, boolean def) {
        return tag.m_128425_(key, 99) ? tag.m_128471_(key) : def;
    }

    public String getStringOr(String key, String def) {
        return tag.m_128425_(key, 8) ? tag.m_128461_(key) : def;
    }

    public Optional<String> getString(String key) {
        return tag.m_128425_(key, 8) ? Optional.of(tag.m_128461_(key)) : Optional.empty();
    }

    public Optional<int[]> getIntArray(String key) {
        return tag.m_128425_(key, 11) ? Optional.of(tag.m_128465_(key)) : Optional.empty();
    }

    public Optional<ValueInput> child(String key) {
        return tag.m_128425_(key, 10)
                ? Optional.of(new ValueInput(tag.m_128469_(key))) : Optional.empty();
    }

    public ValueInput childOrEmpty(String key) {
        return child(key).orElse(EMPTY);
    }

    public List<ValueInput> childrenListOrEmpty(String key) {
        List<ValueInput> out = new ArrayList<>();
        // Only elements of type id 10 are requested, which is what makes the cast to CompoundTag
        // hold.
        for (Tag t : tag.m_128437_(key, 10)) {
            out.add(new ValueInput((CompoundTag) t));
        }
        return out;
    }

    public <T> Optional<T> read(String key, Codec<T> codec) {
        Tag found = tag.m_128423_(key);
        if (found == null) {
            return Optional.empty();
        }
        // result() drops the error, so a tag that fails to parse looks the same to callers as a
        // missing key.
        return codec.parse(NbtOps.f_128958_, found).result();
    }

    public <T> List<T> listOrEmpty(String key, Codec<T> codec) {
        List<T> out = new ArrayList<>();
        Tag found = tag.m_128423_(key);
        // Anything other than a ListTag, including a missing key, yields an empty list. Elements
        // that fail to parse are skipped, so the result can be shorter than the stored list.
        if (found instanceof ListTag list) {
            for (Tag t : list) {
                codec.parse(NbtOps.f_128958_, t).result().ifPresent(out::add);
            }
        }
        return out;
    }
}
