/*
 * Holds one 64-bit float decoded from a TIFF field.
 */
package com.ixleza.imaging.codec.tiff;

/**
 * A TIFF DOUBLE: a 64-bit IEEE number.
 */
public class DoubleF extends TiffNumber {
    private static final long serialVersionUID = 1L;
    private final double value;

    public DoubleF(double value) {
        this.value = value;
    }

    public long longValue() {
        // The cast truncates toward zero, so 2.9 gives 2 and -2.9 gives -2; NaN gives 0.
        return (long) value;
    }

    public double doubleValue() {
        return value;
    }

    public int getSizeInBytes() {
        return 8;
    }
}
