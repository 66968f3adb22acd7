/*
 * Base of the TIFF number classes: each subclass supplies longValue and its size in bytes, and the
 * other Number conversions come from longValue unless a subclass overrides doubleValue. readValue
 * is the shared decoder that TiffFile uses for every integer it reads.
 */
package com.ixleza.imaging.codec.tiff;

/**
 * A number of one of the TIFF field types.
 */
public abstract class TiffNumber extends Number {
    private static final long serialVersionUID = 1L;

    /** The size of the number in a TIFF file. */
    public abstract int getSizeInBytes();

    public int intValue() {
        // The narrowing cast keeps the low 32 bits, so a UInt of 4294967295 gives -1.
        return (int) longValue();
    }

    public float floatValue() {
        return (float) doubleValue();
    }

    public double doubleValue() {
        // Overridden by the float and rational classes; integer types convert exactly up to 2^53.
        return longValue();
    }

    /**
     * Reads size bytes at offset in the byte order, as an unsigned value.
     */
    public static long readValue(TiffNumber number, byte[] bytes, int offset, int size, TiffByteOrder byteOrder) {
        // For example, the 2 bytes 01 02 give 0x0201 = 513 in PC order and 0x0102 = 258 in MAC
        // order.
        long value = 0;
        for (int i = 0; i < size; i++)
            value = value << 8 | bytes[byteOrder.equals(TiffByteOrder.MAC) ? offset + i : offset + size - 1 - i] & 0xFF;
        return value;
    }
}
