/*
 * Converts CMYK to RGB with integer arithmetic, returning either ints or bytes.
 */
package com.fenrevia.image.jpeg2000;

/**
 * the fixed conversion of CMYK to RGB: each of R, G, B is (255 - C|M|Y) * (255 - K) / 255
 */
public class EnumeratedSpace {

    /** CMYK values 0-255 to RGB values 0-255 */
    public static int[] getStaticRGB(int c, int m, int y, int k) {
        int white = 255 - k;
        // Integer division truncates: c = 128 and k = 128 give white 127 and R = 16129 / 255 = 63.
        return new int[] {(255 - c) * white / 255, (255 - m) * white / 255, (255 - y) * white / 255};
    }

    /** CMYK bytes (unsigned) to RGB bytes */
    public byte[] getRGB(byte c, byte m, byte y, byte k) {
        int[] rgb = getStaticRGB(c & 255, m & 255, y & 255, k & 255);
        return new byte[] {(byte) rgb[0], (byte) rgb[1], (byte) rgb[2]};
    }
}
