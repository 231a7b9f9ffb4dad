// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.util;

/** Colours packed as 0xAARRGGBB ints. */
public final class ARGB {
    private ARGB() {}

    public static int color(int alpha, int red, int green, int blue) {
        return (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF;
    }

    /** Components from 0 to 1, alpha first. */
    public static int colorFromFloat(float alpha, float red, float green, float blue) {
        return color(as8Bit(alpha), as8Bit(red), as8Bit(green), as8Bit(blue));
    }

    /** Black with the given alpha (0 to 255). */
    public static int black(int alpha) {
        return color(alpha, 0, 0, 0);
    }

    private static int as8Bit(float value) {
        return (int) Math.floor(Math.max(0.0F, Math.min(1.0F, value)) * 255.0F);
    }
}
