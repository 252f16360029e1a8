package com.daltedex.module_pixelpaint.util;

import java.util.Random;

/**
 * Random numbers for game rewards and animation offsets.
 */
public class RandomUtils {

    private static final Random RANDOM = new Random();

    /** A random int from min to max, both included; max below min gives min. */
    public static int getInt(int min, int max) {
        // Covers max equal to min as well, which can only give min.
        if (max <= min) {
            return min;
        }
        // nextInt's bound excludes itself, hence the +1: getInt(1, 6) gives 1 to 6.
        return min + RANDOM.nextInt(max - min + 1);
    }
}
