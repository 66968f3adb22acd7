/*
 * Holds one signed 32-bit integer decoded from a TIFF field.
 */
package com.ixleza.imaging.codec.tiff;

/**
 * A TIFF SLONG: a signed 32-bit integer.
 */
public class SInt extends TiffNumber {
    private static final long serialVersionUID = 1L;
    private final int value;

    public SInt(int value) {
        this.value = value;
    }

    public long longValue() {
        // Widened with its sign, so 0xFFFFFFFF gives -1.
        return value;
    }

    public int getSizeInBytes() {
        return 4;
    }
}
