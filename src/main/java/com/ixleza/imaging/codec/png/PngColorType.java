/*
 * Maps PNG colour-type codes to constants and back: each constant keeps its code, and fromCode
 * does the reverse lookup.
 */
package com.ixleza.imaging.codec.png;

/**
 * The colour types of a PNG image, in the order of their codes 0, 2, 3, 4 and 6.
 */
public enum PngColorType {
    GRAY(0),
    RGB(2),
    COLOR_MAPPED(3),
    GRAY_ALPHA(4),
    RGB_ALPHA(6);

    private final int code;

    PngColorType(int code) {
        this.code = code;
    }

    /**
     * Linear search over the constants; codes with no constant, such as 1 or 5, return null.
     */
    public static PngColorType fromCode(int code) {
        for (PngColorType type : values())
            if (type.code == code)
                return type;
        return null;
    }
}
