/*
 * Holds one unsigned 16-bit integer decoded from a TIFF field.
 */
package com.ixleza.imaging.codec.tiff;

/**
 * A TIFF SHORT: an unsigned 16-bit integer.
 */
public class UShort extends TiffNumber {
    private static final long serialVersionUID = 1L;
    private final int value;

    public UShort(int value) {
        // Masking keeps the low 16 bits, so 70000 becomes 4464 and -1 becomes 65535.
        this.value = value & 0xFFFF;
    }

    public long longValue() {
        return value;
    }

    public int getSizeInBytes() {
        return 2;
    }
}
