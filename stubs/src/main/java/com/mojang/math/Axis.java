// Stand-in for the host (Minecraft), written from the mod's calls.
package com.mojang.math;

import org.joml.Quaternionf;

/** A rotation axis; gives right-handed rotations about it. */
@FunctionalInterface
public interface Axis {

    Axis XP = radians -> new Quaternionf().rotationX(radians);
    Axis YP = radians -> new Quaternionf().rotationY(radians);
    Axis ZP = radians -> new Quaternionf().rotationZ(radians);

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }
}
