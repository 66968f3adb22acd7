/*
 * Passes b = 0, c = 0.75 to cubic; the kernel is 1 at 0 and 0 past distance 2.
 */
package com.ixleza.imaging.internals.resample;

/** The cubic convolution with a = -0.75. */
public class Cubic2Filter extends ResampleFilter {
    public Cubic2Filter() {
        super(2);
    }

    @Override
    public double filter(double x) {
        return cubic(x, 0, 0.75);
    }
}
