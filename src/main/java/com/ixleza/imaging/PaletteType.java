/*
 * Selects the gray ramp a Palette builds: 256 levels or two.
 */
package com.ixleza.imaging;

/**
 * The standard palettes a Palette can be created with.
 */
public enum PaletteType {
    GRAYSCALE,
    BLACK_AND_WHITE
}
