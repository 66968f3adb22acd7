/*
 * Limits page rotation to the four quarter turns and gives each one its angle in degrees.
 */
package com.ixleza.pdfdoc.generating;

/** The clockwise rotation of a page when it is shown (/Rotate). */
public enum PdfPageRotation {
    NONE(0), CLOCKWISE_90(90), CLOCKWISE_180(180), CLOCKWISE_270(270);

    /**
     * For example, CLOCKWISE_270 holds 270.
     */
    private final int value;

    PdfPageRotation(int value) {
        this.value = value;
    }

    /** the rotation in degrees */
    public int getValue() {
        return value;
    }
}
