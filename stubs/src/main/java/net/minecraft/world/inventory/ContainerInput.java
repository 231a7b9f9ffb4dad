// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.inventory;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/** The kind of a menu click. */
public enum ContainerInput {
    PICKUP,
    QUICK_MOVE,
    SWAP,
    CLONE,
    THROW,
    QUICK_CRAFT,
    PICKUP_ALL;

    public static final StreamCodec<ByteBuf, ContainerInput> STREAM_CODEC =
            ByteBufCodecs.VAR_INT.map(i -> values()[i], ContainerInput::ordinal);
}
