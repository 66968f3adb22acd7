/*
 * Passes b = c = 1/3 to cubic, giving 8/9 at 0 and 0 from distance 2.
 */
package com.ixleza.imaging.internals.resample;

/** The Mitchell-Netravali cubic (b = c = 1/3). */
public class MitchellFilter extends ResampleFilter {
    public MitchellFilter() {
        super(2);
    }

    @Override
    public double filter(double x) {
        return cubic(x, 1.0 / 3, 1.0 / 3);
    }
}
