/*
 * Weighs 1 within half a pixel, ends included, and 0 beyond, which gives plain averaging.
 */
package com.ixleza.imaging.internals.resample;

/** The box: the samples within half a pixel. */
public class BoxFilter extends ResampleFilter {
    public BoxFilter() {
        super(0.5);
    }

    @Override
    public double filter(double x) {
        return Math.abs(x) <= 0.5 ? 1 : 0;
    }
}
