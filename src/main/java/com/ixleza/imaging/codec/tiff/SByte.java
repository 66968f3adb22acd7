/*
 * Holds one signed byte decoded from a TIFF field.
 */
package com.ixleza.imaging.codec.tiff;

/**
 * A TIFF SBYTE: a signed 8-bit integer.
 */
public class SByte extends TiffNumber {
    private static final long serialVersionUID = 1L;
    private final byte value;

    public SByte(byte value) {
        this.value = value;
    }

    public long longValue() {
        // Widened with its sign, so the byte 0xFF gives -1, not 255.
        return value;
    }

    public int getSizeInBytes() {
        return 1;
    }
}
