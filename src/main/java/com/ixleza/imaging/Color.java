/*
 * Stores an ARGB color packed into one int, alpha in the top byte and blue in the bottom, and
 * compares and hashes colors by that int alone.
 */
package com.ixleza.imaging;

import java.io.Serializable;

/**
 * An ARGB color with 8 bits per channel.
 */
public class Color implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int argb;

    public Color(int a, int r, int g, int b) {
        // Each channel is masked to its low 8 bits, so out-of-range values wrap: 256 becomes 0 and
        // -1 becomes 255.
        argb = (a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF);
    }

    public static Color FromARGB(int argb) {
        return new Color(argb >>> 24, argb >> 16, argb >> 8, argb);
    }

    public int getA() {
        // The unsigned shift brings in no sign bits, so alpha 255 reads back as 255, not -1.
        return argb >>> 24;
    }

    public int getR() {
        return (argb >> 16) & 0xFF;
    }

    public int getG() {
        return (argb >> 8) & 0xFF;
    }

    public int getB() {
        return argb & 0xFF;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Color && ((Color) o).argb == argb;
    }

    @Override
    public int hashCode() {
        return argb;
    }
}
