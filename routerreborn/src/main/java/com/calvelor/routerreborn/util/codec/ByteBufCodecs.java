/*
 * Builds StreamCodec instances over FriendlyByteBuf by pairing a read function with a write
 * function in of. The constants wrap existing buffer methods for int, long, boolean, string and
 * item-stack values. The codecs keep no state beyond their two functions, so values must be
 * decoded in the same order and with the same codecs they were encoded with.
 */
package com.calvelor.routerreborn.util.codec;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

/** Primitive and vanilla stream codecs. */
public final class ByteBufCodecs {
    private ByteBufCodecs() {}

    public static final StreamCodec<FriendlyByteBuf, Integer> VAR_INT =
            of(FriendlyByteBuf::m_130242_, FriendlyByteBuf::m_130130_);
    public static final StreamCodec<FriendlyByteBuf, Long> VAR_LONG =
            of(FriendlyByteBuf::m_130258_, FriendlyByteBuf::m_130103_);
    public static final StreamCodec<FriendlyByteBuf, Boolean> BOOL =
            of(FriendlyByteBuf::readBoolean, FriendlyByteBuf::writeBoolean);
    public static final StreamCodec<FriendlyByteBuf, String> STRING_UTF8 =
            of(FriendlyByteBuf::m_130277_, FriendlyByteBuf::m_130070_);
    public static final StreamCodec<FriendlyByteBuf, ItemStack> ITEM_STACK =
            of(FriendlyByteBuf::m_130267_, (buf, stack) -> buf.m_130055_(stack));

    /**
     * decode and encode only delegate; nothing checks that the reader undoes the writer.
     */
    public static <V> StreamCodec<FriendlyByteBuf, V> of(Reader<V> reader, Writer<V> writer) {
        return new StreamCodec<>() {
            @Override
            public V decode(FriendlyByteBuf buf) {
                return reader.read(buf);
            }

            @Override
            public void encode(FriendlyByteBuf buf, V value) {
                writer.write(buf, value);
            }
        };
    }

    public interface Reader<V> {
        V read(FriendlyByteBuf buf);
    }

    public interface Writer<V> {
        void write(FriendlyByteBuf buf, V value);
    }
}
