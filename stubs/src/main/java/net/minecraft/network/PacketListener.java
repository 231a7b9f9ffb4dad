// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.network;

/** The side that handles received packets (see {@code Packet.handle}). */
public interface PacketListener {
}
