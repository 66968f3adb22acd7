/*
 * Base for the resampling kernels: holds the support given by the subclass and provides sinc and a
 * two-parameter cubic for them to build on.
 */
package com.ixleza.imaging.internals.resample;

/** A resampling kernel: its value at a distance, which is 0 beyond its support. */
public abstract class ResampleFilter {
    private final double support;

    protected ResampleFilter(double support) {
        this.support = support;
    }

    /** The kernel's support. */
    public double getFilterConstant() {
        return support;
    }

    /** The kernel's value at distance x, within the support. */
    public abstract double filter(double x);

    static double sinc(double x) {
        // sinc(0) is defined as 1, which avoids 0 / 0.
        return x == 0 ? 1 : Math.sin(Math.PI * x) / (Math.PI * x);
    }

    /** The Mitchell-Netravali cubic with parameters b and c (support 2). */
    static double cubic(double x, double b, double c) {
        // The kernel is even in x; at 0 it gives (6 - 2b) / 6, so 1 when b = 0 and 2/3 when b = 1.
        x = Math.abs(x);
        if (x < 1)
            return ((12 - 9 * b - 6 * c) * x * x * x + (-18 + 12 * b + 6 * c) * x * x + 6 - 2 * b) / 6;
        if (x < 2)
            return ((-b - 6 * c) * x * x * x + (6 * b + 30 * c) * x * x + (-12 * b - 48 * c) * x + 8 * b + 24 * c) / 6;
        return 0;
    }
}
