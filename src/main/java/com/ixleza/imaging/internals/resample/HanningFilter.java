/*
 * Raised cosine 0.5 + 0.5 cos(pi x): 1 at 0, falling to 0 at distance 1.
 */
package com.ixleza.imaging.internals.resample;

/** The Hanning window. */
public class HanningFilter extends ResampleFilter {
    public HanningFilter() {
        super(1);
    }

    @Override
    public double filter(double x) {
        return 0.5 + 0.5 * Math.cos(Math.PI * x);
    }
}
