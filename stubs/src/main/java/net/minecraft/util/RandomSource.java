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

    void setSeed(long seed);

    int nextInt();

    /** 0 (inclusive) to bound (exclusive). */
    int nextInt(int bound);

    /** min (inclusive) to max (exclusive). */
    default int nextInt(int min, int max) {
        if (min >= max) throw new IllegalArgumentException("bound - origin is non positive");
        return min + nextInt(max - min);
    }

    /** min to max, both inclusive. */
    default int nextIntBetweenInclusive(int min, int max) {
        return min + nextInt(max - min + 1);
    }

    long nextLong();

    boolean nextBoolean();

    float nextFloat();

    double nextDouble();

    double nextGaussian();

    default float triangle(float mean, float deviation) {
        return mean + deviation * (nextFloat() - nextFloat());
    }

    /** Over {@link java.util.Random}. */
    final class Simple implements RandomSource {
        private final Random random;

        Simple(long seed) {
            random = new Random(seed);
        }

        @Override
        public void setSeed(long seed) {
            random.setSeed(seed);
        }

        @Override
        public int nextInt() {
            return random.nextInt();
        }

        @Override
        public int nextInt(int bound) {
            return random.nextInt(bound);
        }

        @Override
        public long nextLong() {
            return random.nextLong();
        }

        @Override
        public boolean nextBoolean() {
            return random.nextBoolean();
        }

        @Override
        public float nextFloat() {
            return random.nextFloat();
        }

        @Override
        public double nextDouble() {
            return random.nextDouble();
        }

        @Override
        public double nextGaussian() {
            return random.nextGaussian();
        }
    }
}
