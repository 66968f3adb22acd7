/*
 * The two units that a Dpi value's x and y can be in.
 */
package com.ixleza.imaging;

/**
 * The unit of a Dpi value.
 */
public enum ResolutionUnit {
    DOTS_PER_INCH,
    DOTS_PER_CENTIMETER
}
