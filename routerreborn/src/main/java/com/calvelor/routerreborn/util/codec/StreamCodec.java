package com.calvelor.routerreborn.util.codec;

/** Binary (packet) counterpart of the NBT {@link com.mojang.serialization.Codec}. */
public interface StreamCodec<B, V> {
    /**
     * Must consume exactly the bytes encode wrote for the same value.
     */
    V decode(B buffer);

    void encode(B buffer, V value);
}
