/*
 * Uses cubic with b = 0, c = 0.5, which is 1 at 0 and 0 at distance 1.
 */
package com.ixleza.imaging.internals.resample;

/** The Catmull-Rom cubic. */
public class CatromFilter extends ResampleFilter {
    public CatromFilter() {
        super(2);
    }

    @Override
    public double filter(double x) {
        return cubic(x, 0, 0.5);
    }
}
