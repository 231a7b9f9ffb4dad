// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.level.storage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.util.ProblemReporter;

/** A {@link ValueInput} reading from a {@link CompoundTag}; codecs decode from NBT. */
public class TagValueInput implements ValueInput {
    private final ProblemReporter problemReporter;
    private final DynamicOps<Tag> ops;
    private final CompoundTag input;

    TagValueInput(ProblemReporter problemReporter, DynamicOps<Tag> ops, CompoundTag input) {
        this.problemReporter = problemReporter;
        this.ops = ops;
        this.input = input;
    }

    /** An input over the tag whose codecs can look up registry entries through the given registries. */
    public static ValueInput create(ProblemReporter problemReporter, HolderLookup.Provider registries, CompoundTag tag) {
        return new TagValueInput(problemReporter, registries.createSerializationContext(NbtOps.INSTANCE), tag);
    }

    @Override
    public <T> Optional<T> read(String key, Codec<T> codec) {
        Tag tag = input.get(key);
        if (tag == null) return Optional.empty();
        return codec.parse(ops, tag).result();
    }

    @Override
    public Optional<ValueInput> child(String key) {
        return input.getCompound(key).map(c -> new TagValueInput(problemReporter, ops, c));
    }

    @Override
    public ValueInput childOrEmpty(String key) {
        return child(key).orElseGet(() -> new TagValueInput(problemReporter, ops, new CompoundTag()));
    }

    @Override
    public Optional<ValueInputList> childrenList(String key) {
        return input.getList(key).map(this::children);
    }

    @Override
    public ValueInputList childrenListOrEmpty(String key) {
        return childrenList(key).orElseGet(() -> children(new ListTag()));
    }

    private ValueInputList children(ListTag list) {
        List<ValueInput> out = new ArrayList<>();
        for (Tag tag : list) {
            if (tag instanceof CompoundTag c) out.add(new TagValueInput(problemReporter, ops, c));
        }
        return new ValueInputList() {
            @Override
            public boolean isEmpty() {
                return out.isEmpty();
            }

            @Override
            public Stream<ValueInput> stream() {
                return out.stream();
            }

            @Override
            public Iterator<ValueInput> iterator() {
                return out.iterator();
            }
        };
    }

    @Override
    public <T> Optional<TypedInputList<T>> list(String key, Codec<T> codec) {
        return input.getList(key).map(list -> decode(list, codec));
    }

    @Override
    public <T> TypedInputList<T> listOrEmpty(String key, Codec<T> codec) {
        return list(key, codec).orElseGet(() -> decode(new ListTag(), codec));
    }

    private <T> TypedInputList<T> decode(ListTag list, Codec<T> codec) {
        List<T> out = new ArrayList<>();
        for (Tag tag : list) codec.parse(ops, tag).result().ifPresent(out::add);
        return new TypedInputList<T>() {
            @Override
            public boolean isEmpty() {
                return out.isEmpty();
            }

            @Override
            public Stream<T> stream() {
                return out.stream();
            }

            @Override
            public Iterator<T> iterator() {
                return out.iterator();
            }
        };
    }

    @Override
    public boolean getBooleanOr(String key, boolean fallback) {
        return input.getBooleanOr(key, fallback);
    }

    @Override
    public int getIntOr(String key, int fallback) {
        return input.getIntOr(key, fallback);
    }

    @Override
    public long getLongOr(String key, long fallback) {
        return input.getLongOr(key, fallback);
    }

    @Override
    public double getDoubleOr(String key, double fallback) {
        return input.getDoubleOr(key, fallback);
    }

    @Override
    public Optional<String> getString(String key) {
        return input.getString(key);
    }

    @Override
    public String getStringOr(String key, String fallback) {
        return input.getStringOr(key, fallback);
    }

    @Override
    public Optional<int[]> getIntArray(String key) {
        return input.getIntArray(key);
    }
}
