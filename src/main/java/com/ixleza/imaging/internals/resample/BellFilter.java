/*
 * A piecewise quadratic of |x|: 0.75 at 0, 0.5 at 0.5, 0.125 at 1, and 0 from 1.5 on.
 */
package com.ixleza.imaging.internals.resample;

/** The quadratic B-spline (bell). */
public class BellFilter extends ResampleFilter {
    public BellFilter() {
        super(1.5);
    }

    @Override
    public double filter(double x) {
        x = Math.abs(x);
        return x < 0.5 ? 0.75 - x * x : x < 1.5 ? 0.5 * (x - 1.5) * (x - 1.5) : 0;
    }
}
