// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.util.ProblemReporter;

import org.jspecify.annotations.Nullable;

/**
 * A {@link ValueOutput} writing into a {@link CompoundTag}; codecs encode to NBT. Values that fail to
 * encode are left out (nothing is reported).
 */
public class TagValueOutput implements ValueOutput {
    private final DynamicOps<Tag> ops;
    private final CompoundTag output;

    private TagValueOutput(DynamicOps<Tag> ops, CompoundTag output) {
        this.ops = ops;
        this.output = output;
    }

    /** An output whose codecs can look up registry entries through the given registries. */
    public static TagValueOutput createWithContext(ProblemReporter problemReporter, HolderLookup.Provider registries) {
        // The problem reporter is ignored here, while the game's output sends failed encodes to
        // it.
        return new TagValueOutput(registries.createSerializationContext(NbtOps.INSTANCE), new CompoundTag());
    }

    @Override
    public <T> void store(String key, Codec<T> codec, T value) {
        codec.encodeStart(ops, value).result().ifPresent(tag -> output.put(key, tag));
    }

    @Override
    public <T> void storeNullable(String key, Codec<T> codec, @Nullable T value) {
        if (value != null) store(key, codec, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        output.putBoolean(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        output.putInt(key, value);
    }

    @Override
    public void putLong(String key, long value) {
        output.putLong(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        output.putDouble(key, value);
    }

    @Override
    public void putString(String key, String value) {
        output.putString(key, value);
    }

    @Override
    public void putIntArray(String key, int[] value) {
        output.putIntArray(key, value);
    }

    @Override
    public ValueOutput child(String key) {
        CompoundTag tag = new CompoundTag();
        output.put(key, tag);
        return new TagValueOutput(ops, tag);
    }

    @Override
    public ValueOutputList childrenList(String key) {
        ListTag list = new ListTag();
        output.put(key, list);
        return () -> {
            CompoundTag tag = new CompoundTag();
            list.add(tag);
            return new TagValueOutput(ops, tag);
        };
    }

    @Override
    public <T> TypedOutputList<T> list(String key, Codec<T> codec) {
        ListTag list = new ListTag();
        output.put(key, list);
        return new TypedOutputList<T>() {
            @Override
            public void add(T value) {
                codec.encodeStart(ops, value).result().ifPresent(list::add);
            }

            @Override
            public boolean isEmpty() {
                return list.isEmpty();
            }
        };
    }

    @Override
    public void discard(String key) {
        output.remove(key);
    }

    /** The tag written so far. */
    public CompoundTag buildResult() {
        return output;
    }
}
