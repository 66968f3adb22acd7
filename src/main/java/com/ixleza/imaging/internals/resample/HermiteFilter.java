/*
 * (2|x| - 3) x squared + 1 within distance 1: 1 at 0, 0.5 at 0.5, and 0 from 1 on.
 */
package com.ixleza.imaging.internals.resample;

/** The Hermite cubic. */
public class HermiteFilter extends ResampleFilter {
    public HermiteFilter() {
        super(1);
    }

    @Override
    public double filter(double x) {
        x = Math.abs(x);
        return x < 1 ? (2 * x - 3) * x * x + 1 : 0;
    }
}
