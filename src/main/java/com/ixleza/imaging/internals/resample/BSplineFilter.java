/*
 * Uses cubic with b = 1, c = 0, which gives 2/3 at 0 and reaches 0 at distance 2.
 */
package com.ixleza.imaging.internals.resample;

/** The cubic B-spline. */
public class BSplineFilter extends ResampleFilter {
    public BSplineFilter() {
        super(2);
    }

    @Override
    public double filter(double x) {
        return cubic(x, 1, 0);
    }
}
