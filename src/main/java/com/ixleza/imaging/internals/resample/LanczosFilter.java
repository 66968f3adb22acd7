/*
 * sinc(x) times sinc(x / 3) for |x| under 3, and 0 from there on.
 */
package com.ixleza.imaging.internals.resample;

/** The three-lobed Lanczos: sinc windowed by a wider sinc. */
public class LanczosFilter extends ResampleFilter {
    public LanczosFilter() {
        super(3);
    }

    @Override
    public double filter(double x) {
        return Math.abs(x) < 3 ? sinc(x) * sinc(x / 3) : 0;
    }
}
