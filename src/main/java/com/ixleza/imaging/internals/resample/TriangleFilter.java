/*
 * Linear-interpolation weight 1 - |x|, clamped at 0 from |x| = 1 outward, so x = 0.25 gives 0.75.
 * Passes 1 to the base constructor.
 */
package com.ixleza.imaging.internals.resample;

/** The triangle (linear interpolation). */
public class TriangleFilter extends ResampleFilter {
    public TriangleFilter() {
        super(1);
    }

    @Override
    public double filter(double x) {
        return Math.max(0, 1 - Math.abs(x));
    }
}
