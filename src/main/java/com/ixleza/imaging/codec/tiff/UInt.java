/*
 * Holds one unsigned 32-bit integer decoded from a TIFF field.
 */
package com.ixleza.imaging.codec.tiff;

/**
 * A TIFF LONG: an unsigned 32-bit integer.
 */
public class UInt extends TiffNumber {
    private static final long serialVersionUID = 1L;
    private final long value;

    public UInt(long value) {
        // Masking keeps the low 32 bits, so -1 becomes 4294967295.
        this.value = value & 0xFFFFFFFFL;
    }

    public long longValue() {
        return value;
    }

    public int getSizeInBytes() {
        return 4;
    }
}
