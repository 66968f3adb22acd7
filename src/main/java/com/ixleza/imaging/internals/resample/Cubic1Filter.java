/*
 * Passes b = 0, c = 1 to cubic, which gives 1 at 0 and has support 2.
 */
package com.ixleza.imaging.internals.resample;

/** The cubic convolution with a = -1. */
public class Cubic1Filter extends ResampleFilter {
    public Cubic1Filter() {
        super(2);
    }

    @Override
    public double filter(double x) {
        return cubic(x, 0, 1);
    }
}
