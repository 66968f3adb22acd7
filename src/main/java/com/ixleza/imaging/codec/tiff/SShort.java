/*
 * Holds one signed 16-bit integer decoded from a TIFF field.
 */
package com.ixleza.imaging.codec.tiff;

/**
 * A TIFF SSHORT: a signed 16-bit integer.
 */
public class SShort extends TiffNumber {
    private static final long serialVersionUID = 1L;
    private final short value;

    public SShort(short value) {
        this.value = value;
    }

    public long longValue() {
        // Widened with its sign, so 0xFFFF gives -1.
        return value;
    }

    public int getSizeInBytes() {
        return 2;
    }
}
