// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import io.netty.buffer.ByteBuf;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Saved data of an entity or block entity of a given type, carried on a stack (without the "id"). */
public final class TypedEntityData<T> {
    private static final String ID_TAG = "id";

    public static final Codec<TypedEntityData<BlockEntityType<?>>> BLOCK_ENTITY_CODEC =
            CustomData.COMPOUND_TAG_CODEC.comapFlatMap(TypedEntityData::decodeBlockEntity, TypedEntityData::copyTagWithBlockEntityId);
    public static final StreamCodec<ByteBuf, TypedEntityData<BlockEntityType<?>>> BLOCK_ENTITY_STREAM_CODEC =
            ByteBufCodecs.COMPOUND_TAG.map(t -> decodeBlockEntity(t).getOrThrow(), TypedEntityData::copyTagWithBlockEntityId);

    private final T type;
    private final CompoundTag tag;

    private TypedEntityData(T type, CompoundTag tag) {
        this.type = type;
        this.tag = tag;
    }

    /** The data without its "id" entry. */
    public static <T> TypedEntityData<T> of(T type, CompoundTag tag) {
        CompoundTag copy = tag.copy();
        copy.remove(ID_TAG);
        return new TypedEntityData<>(type, copy);
    }

    public T type() {
        return type;
    }

    public CompoundTag copyTagWithoutId() {
        return tag.copy();
    }

    private static DataResult<TypedEntityData<BlockEntityType<?>>> decodeBlockEntity(CompoundTag tag) {
        String id = tag.getStringOr(ID_TAG, "");
        Identifier key = Identifier.tryParse(id);
        BlockEntityType<?> type = key == null ? null : BuiltInRegistries.BLOCK_ENTITY_TYPE.getValueOrNull(key);
        if (type == null) {
            return DataResult.error(() -> "Unknown block entity type: " + id);
        }
        return DataResult.success(of(type, tag));
    }

    private static CompoundTag copyTagWithBlockEntityId(TypedEntityData<BlockEntityType<?>> data) {
        CompoundTag out = data.tag.copy();
        Identifier key = BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(data.type);
        if (key != null) {
            out.putString(ID_TAG, key.toString());
        }
        return out;
    }

    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof TypedEntityData<?> other && type == other.type && tag.equals(other.tag);
    }

    @Override
    public int hashCode() {
        return 31 * System.identityHashCode(type) + tag.hashCode();
    }

    @Override
    public String toString() {
        return "TypedEntityData[" + type + ", " + tag + "]";
    }
}
