// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

/** A message for the other side; the receiving side hands it to its listener with {@link #handle}. */
public interface Packet<T extends PacketListener> {
    /** Calls the listener's method for this kind of packet. */
    void handle(T listener);
}
