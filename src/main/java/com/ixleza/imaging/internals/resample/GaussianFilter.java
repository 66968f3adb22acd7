/*
 * exp(-2 x squared) scaled by the square root of 2/pi, about 0.798 at 0, with support 1.25.
 */
package com.ixleza.imaging.internals.resample;

/** The Gaussian. */
public class GaussianFilter extends ResampleFilter {
    public GaussianFilter() {
        super(1.25);
    }

    @Override
    public double filter(double x) {
        return Math.exp(-2 * x * x) * Math.sqrt(2 / Math.PI);
    }
}
