// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/** Packed light for rendering: block light in bits 4-7, sky light in bits 20-23. */
public final class LightCoordsUtil {
    public static final int FULL_BRIGHT = pack(15, 15);

    private LightCoordsUtil() {}

    public static int pack(int blockLight, int skyLight) {
        return blockLight << 4 | skyLight << 20;
    }

    /** The stand-in has no light engine: every position is fully lit. */
    public static int getLightCoords(Level level, BlockPos pos) {
        return FULL_BRIGHT;
    }
}
