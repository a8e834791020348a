/*
 * All callers share one Random; java.util.Random is thread-safe, though threads compete for its
 * seed.
 */
package util;

import java.util.Random;

/**
 * Random numbers for the games: opponent word picks, grid letters and notification words.
 */
public class RandomUtils {

    private static final Random RANDOM = new Random();

    /**
     * A number from 0 up to, not including, bound.
     */
    public static int nextInt(int bound) {
        // bound must be positive, or nextInt throws IllegalArgumentException.
        return RANDOM.nextInt(bound);
    }

    /**
     * A number from min to max, both included. When max is below min, min is returned.
     */
    public static int randomBetween(int min, int max) {
        if (max < min) {
            return min;
        }
        // max - min + 1 counts the values in the range, so 3..5 calls nextInt(3) and yields 3, 4
        // or 5; a range wider than Integer.MAX_VALUE overflows to a non-positive bound and throws.
        return min + RANDOM.nextInt(max - min + 1);
    }

    public static boolean nextBoolean() {
        return RANDOM.nextBoolean();
    }
}
