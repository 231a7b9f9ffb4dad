// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.level;

/** What a ray trace stops at. */
public class ClipContext {
    /** Which fluids a ray trace stops at. */
    public enum Fluid {
        NONE,
        SOURCE_ONLY,
        ANY
    }
}
