/*
 * Truncates toward zero by taking the floor of positives and the ceiling of negatives: 2.7 gives
 * 2, and -2.7 gives -2.
 */
package com.ixleza.imaging.internals;

/**
 * Numeric helpers.
 */
public final class MathUtils {
    private MathUtils() {
    }

    /** Drops the fraction, rounding toward zero. */
    public static float trunc(float f) {
        return f < 0 ? (float) Math.ceil(f) : (float) Math.floor(f);
    }

    public static double trunc(double d) {
        return d < 0 ? Math.ceil(d) : Math.floor(d);
    }
}
