// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import net.minecraft.core.RegistryAccess;

/**
 * A friendly buffer for codecs that look registry entries up; the stand-in's codecs find them in
 * the built-in registries, so the registry access it is made with is not kept.
 */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source, RegistryAccess registryAccess) {
        super(source);
    }
}
