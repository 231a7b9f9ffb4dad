// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

/** The environment the game runs in. */
public final class FMLEnvironment {
    /** The stand-in host runs the client and its integrated server in one process. */
    private static volatile Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }

    /** The physical side: {@link Dist#CLIENT} for a game client, {@link Dist#DEDICATED_SERVER} for a server. */
    public static Dist getDist() {
        return dist;
    }

    /** Host-internal: chosen by the host's boot before mods are constructed. */
    public static void setDist(Dist newDist) {
        dist = newDist;
    }

    /** Whether the game runs from a released build (false in a development workspace): the stand-in runs as one. */
    public static boolean isProduction() {
        return true;
    }
}
