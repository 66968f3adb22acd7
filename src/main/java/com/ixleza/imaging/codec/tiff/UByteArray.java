/*
 * Raw bytes of an 8-bit unsigned, text or opaque field, kept as Java signed bytes.
 */
package com.ixleza.imaging.codec.tiff;

/**
 * The bytes of a TIFF field of type BYTE, ASCII or UNDEFINED.
 */
public class UByteArray {
    private final byte[] bytes;

    public UByteArray(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        // Values above 127 read as negative here; callers mask with 0xFF, as Directory.getValue
        // does.
        return bytes;
    }
}
