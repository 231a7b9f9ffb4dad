// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.util;

/** Small maths helpers. */
public final class Mth {
    private Mth() {}

    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static int floor(float value) {
        return (int) Math.floor(value);
    }

    /** The fractional part: value minus its floor. */
    public static float frac(float value) {
        return value - (float) floor(value);
    }
}
