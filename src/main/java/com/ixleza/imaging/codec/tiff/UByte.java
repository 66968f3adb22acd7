/*
 * Holds one unsigned byte decoded from a TIFF field.
 */
package com.ixleza.imaging.codec.tiff;

/**
 * A TIFF BYTE: an unsigned 8-bit integer.
 */
public class UByte extends TiffNumber {
    private static final long serialVersionUID = 1L;
    private final int value;

    public UByte(int value) {
        // Masking keeps the low 8 bits, so 300 becomes 44 and -1 becomes 255.
        this.value = value & 0xFF;
    }

    public long longValue() {
        return value;
    }

    public int getSizeInBytes() {
        return 1;
    }
}
