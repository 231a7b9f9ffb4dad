// Stand-in for the host (Minecraft), written from the mod's calls.
package com.mojang.math;

/** The block rotations the mod names (no geometry is rotated here: see ModelBakery). */
public enum OctahedralGroup {
    IDENTITY,
    BLOCK_ROT_X_90,
    BLOCK_ROT_X_270,
    BLOCK_ROT_Y_90,
    BLOCK_ROT_Y_180,
    BLOCK_ROT_Y_270
}
