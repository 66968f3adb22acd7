/*
 * Raw bytes of an SBYTE field, kept as Java signed bytes.
 */
package com.ixleza.imaging.codec.tiff;

/**
 * The bytes of a TIFF field of type SBYTE.
 */
public class SByteArray {
    private final byte[] bytes;

    public SByteArray(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * Returns the array given to the constructor, not a copy.
     */
    public byte[] getBytes() {
        return bytes;
    }
}
