// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.util;

import java.util.Random;

/** A source of random numbers; a seeded one gives the same sequence each time. */
public interface RandomSource {
    static RandomSource create() {
        return create(System.nanoTime() ^ Double.doubleToLongBits(Math.random()));
    }

    static RandomSource create(long seed) {
        return new Simple(seed);
    }

    float nextFloat();

    double nextDouble();

    /** Over {@link java.util.Random}. */
    final class Simple implements RandomSource {
        private final Random random;

        Simple(long seed) {
            random = new Random(seed);
        }

        @Override
        public float nextFloat() {
            return random.nextFloat();
        }

        @Override
        public double nextDouble() {
            return random.nextDouble();
        }
    }
}
