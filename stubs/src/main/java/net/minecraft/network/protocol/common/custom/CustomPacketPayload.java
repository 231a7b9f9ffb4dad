// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.Identifier;

/** A mod's own packet contents, identified by its {@link Type}. */
public interface CustomPacketPayload {
    Type<? extends CustomPacketPayload> type();

    /** The channel id of a payload kind. */
    record Type<T extends CustomPacketPayload>(Identifier id) {
    }
}
