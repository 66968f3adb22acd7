/*
 * Holds one 32-bit float decoded from a TIFF field.
 */
package com.ixleza.imaging.codec.tiff;

/**
 * A TIFF FLOAT: a 32-bit IEEE number.
 */
public class SingleF extends TiffNumber {
    private static final long serialVersionUID = 1L;
    private final float value;

    public SingleF(float value) {
        this.value = value;
    }

    public long longValue() {
        // The cast truncates toward zero, so 1.5 gives 1; NaN gives 0.
        return (long) value;
    }

    public double doubleValue() {
        return value;
    }

    public int getSizeInBytes() {
        return 4;
    }
}
