/*
 * Maps ICC rendering-intent numbers to constants by their position.
 */
package com.ixleza.imaging.colormanagement.support;

/**
 * The rendering intents of an ICC profile header, in the order of their numbers.
 */
public enum RenderingIntent {
    PERCEPTUAL,
    RELATIVE_COLORIMETRIC,
    SATURATION,
    ABSOLUTE_COLORIMETRIC;

    /**
     * @return the intent with this number, or null
     */
    public static RenderingIntent fromInt(int value) {
        // Looks up by position, so 1 gives RELATIVE_COLORIMETRIC and 4 or -1 give null; reordering
        // the constants changes the mapping.
        return value >= 0 && value < values().length ? values()[value] : null;
    }
}
