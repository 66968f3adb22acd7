/*
 * Raised cosine 0.54 + 0.46 cos(pi x): 1 at 0 and 0.08 at distance 1.
 */
package com.ixleza.imaging.internals.resample;

/** The Hamming window. */
public class HammingFilter extends ResampleFilter {
    public HammingFilter() {
        super(1);
    }

    @Override
    public double filter(double x) {
        return 0.54 + 0.46 * Math.cos(Math.PI * x);
    }
}
