// Stand-in for the host (Minecraft), written from the mod's calls.
package com.mojang.math;

import net.minecraft.core.Direction;

import org.joml.Matrix3f;
import org.joml.Vector3f;

/**
 * The block rotations the mod uses, as signed axis permutations. A block rotation by N degrees
 * turns the way block-state variants do: Y_90 takes north to east, X_90 takes north to down.
 */
public enum OctahedralGroup {
    IDENTITY(1, 0, 0, 0, 1, 0, 0, 0, 1),
    BLOCK_ROT_X_90(1, 0, 0, 0, 0, 1, 0, -1, 0),
    BLOCK_ROT_X_270(1, 0, 0, 0, 0, -1, 0, 1, 0),
    BLOCK_ROT_Y_90(0, 0, -1, 0, 1, 0, 1, 0, 0),
    BLOCK_ROT_Y_180(-1, 0, 0, 0, 1, 0, 0, 0, -1),
    BLOCK_ROT_Y_270(0, 0, 1, 0, 1, 0, -1, 0, 0);

    /** Row-major: x' = m[0]x + m[1]y + m[2]z, and so on. */
    private final int[] m;

    OctahedralGroup(int... m) {
        this.m = m;
    }

    /** Host-internal: the rotation as a matrix (column vectors are the images of the axes). */
    public Matrix3f transformation() {
        // Matrix3f takes column-major values.
        return new Matrix3f(m[0], m[3], m[6], m[1], m[4], m[7], m[2], m[5], m[8]);
    }

    /** Host-internal: rotates v about the origin, in place. */
    public Vector3f transform(Vector3f v) {
        float x = v.x();
        float y = v.y();
        float z = v.z();
        return v.set(m[0] * x + m[1] * y + m[2] * z, m[3] * x + m[4] * y + m[5] * z, m[6] * x + m[7] * y + m[8] * z);
    }

    /** Host-internal: the direction that d turns into. */
    public Direction rotate(Direction d) {
        int x = d.getStepX();
        int y = d.getStepY();
        int z = d.getStepZ();
        int rx = m[0] * x + m[1] * y + m[2] * z;
        int ry = m[3] * x + m[4] * y + m[5] * z;
        int rz = m[6] * x + m[7] * y + m[8] * z;
        for (Direction candidate : Direction.values()) {
            if (candidate.getStepX() == rx && candidate.getStepY() == ry && candidate.getStepZ() == rz) {
                return candidate;
            }
        }
        throw new IllegalStateException("no direction for " + rx + "," + ry + "," + rz);
    }
}
