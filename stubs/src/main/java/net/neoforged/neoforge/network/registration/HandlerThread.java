// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.network.registration;

/** Where a payload handler runs. */
public enum HandlerThread {
    /** On the receiving side's main thread. */
    MAIN,
    /** On the network thread, as the payload arrives; game state must be touched through {@code enqueueWork}. */
    NETWORK
}
