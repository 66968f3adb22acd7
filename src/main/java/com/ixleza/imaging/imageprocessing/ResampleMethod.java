/*
 * Names the resampling methods. isFilterFunction compares declaration order, so every kernel
 * method must stay declared at or after BELL_FILTER and every other method before it.
 */
package com.ixleza.imaging.imageprocessing;

/** The ways a ResampleCommand computes the new pixels. */
public enum ResampleMethod {
    DEFAULT, NEAREST_NEIGHBOR, BILINEAR, AREA_AVERAGE,
    BELL_FILTER, BOX_FILTER, BSPLINE_FILTER, CATROM_FILTER, CUBIC1_FILTER, CUBIC2_FILTER, GAUSSIAN_FILTER,
    HAMMING_FILTER, HANNING_FILTER, HERMINTE_FILTER, LANCZOS_FILTER, MITCHELL_FILTER, SINC_FILTER, TRIANGLE_FILTER;

    /** True for the methods that resample through a filter kernel. */
    public boolean isFilterFunction() {
        return ordinal() >= BELL_FILTER.ordinal();
    }
}
