// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.level.storage;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.util.ProblemReporter;

/**
 * A {@link ValueInput} reading from a {@link CompoundTag}; codecs decode from NBT. Values that fail
 * to decode are left out (nothing is reported).
 */
public class TagValueInput implements ValueInput {
    private final DynamicOps<Tag> ops;
    private final CompoundTag input;

    private TagValueInput(DynamicOps<Tag> ops, CompoundTag input) {
        this.ops = ops;
        this.input = input;
    }

    /** An input over the tag whose codecs can look up registry entries through the given registries. */
    public static ValueInput create(ProblemReporter problemReporter, HolderLookup.Provider registries, CompoundTag tag) {
        // The problem reporter is ignored here, while the game's input sends failed decodes to it.
        return new TagValueInput(registries.createSerializationContext(NbtOps.INSTANCE), tag);
    }

    @Override
    public <T> Optional<T> read(String key, Codec<T> codec) {
        Tag tag = input.get(key);
        if (tag == null) return Optional.empty();
        return codec.parse(ops, tag).result();
    }

    @Override
    public Optional<ValueInput> child(String key) {
        return input.getCompound(key).map(c -> new TagValueInput(ops, c));
    }

    @Override
    public ValueInput childOrEmpty(String key) {
        return child(key).orElseGet(() -> new TagValueInput(ops, new CompoundTag()));
    }

    @Override
    public ValueInputList childrenListOrEmpty(String key) {
        List<ValueInput> out = new ArrayList<>();
        for (Tag tag : input.getListOrEmpty(key)) {
            if (tag instanceof CompoundTag c) out.add(new TagValueInput(ops, c));
        }
        return out::iterator;
    }

    @Override
    public <T> TypedInputList<T> listOrEmpty(String key, Codec<T> codec) {
        List<T> out = new ArrayList<>();
        for (Tag tag : input.getListOrEmpty(key)) codec.parse(ops, tag).result().ifPresent(out::add);
        return out::iterator;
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
