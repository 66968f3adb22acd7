/*
 * Maps the colour-space signatures found in an ICC profile header to constants and back.
 */
package com.ixleza.imaging.colormanagement.support;

/**
 * The color spaces an ICC profile header names, with their signatures.
 */
public enum ColorSpace {
    COLOR_XYZ("XYZ "),
    COLOR_LAB("Lab "),
    COLOR_LUV("Luv "),
    COLOR_YCBCR("YCbr"),
    COLOR_YXY("Yxy "),
    COLOR_RGB("RGB "),
    COLOR_GRAYSCALE("GRAY"),
    COLOR_HSV("HSV "),
    COLOR_HLS("HLS "),
    COLOR_CMYK("CMYK"),
    COLOR_CMY("CMY ");

    /**
     * Always four characters long, padded with spaces.
     */
    private final String signature;

    ColorSpace(String signature) {
        this.signature = signature;
    }

    public String toColorSpaceString() {
        return signature;
    }

    /**
     * @return the color space with this signature, or null
     */
    public static ColorSpace fromString(String signature) {
        // Exact, case-sensitive match on all four characters, so padding matters: "RGB " finds
        // COLOR_RGB, but "RGB" returns null.
        for (ColorSpace c : values())
            if (c.signature.equals(signature))
                return c;
        return null;
    }
}
