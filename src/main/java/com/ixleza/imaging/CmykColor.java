/*
 * Holds one color's CMYK channels, computed once in the constructor from an RGB Color and
 * afterwards only read through the getters.
 */
package com.ixleza.imaging;

/**
 * A CMYK color with 8 bits per channel.
 */
public class CmykColor {
    private final int c;
    private final int m;
    private final int y;
    private final int k;

    /**
     * Converts an RGB color to CMYK; ColorConverter packs the channels as (C, M, Y, K) into a Color.
     */
    public CmykColor(Color color) {
        // Each channel comes from one 8-bit getter of the packed result, so c, m, y and k all lie
        // in 0 to 255.
        Color packed = ColorConverter.colorRgbToCmyk(color, null);
        c = packed.getA();
        m = packed.getR();
        y = packed.getG();
        k = packed.getB();
    }

    public int getC() {
        return c;
    }

    public int getM() {
        return m;
    }

    public int getY() {
        return y;
    }

    public int getK() {
        return k;
    }
}
