/*
 * Resampling filter that returns the inherited sinc(x) for |x| below 4 and 0 from 4 outward,
 * passing 4 to the base constructor.
 */
package com.ixleza.imaging.internals.resample;

/** The sinc, cut off at 4. */
public class SincFilter extends ResampleFilter {
    public SincFilter() {
        super(4);
    }

    @Override
    public double filter(double x) {
        return Math.abs(x) < 4 ? sinc(x) : 0;
    }
}
