/*
 * Gives subclasses one row method plus shared helpers for reading, writing and blending one- or
 * two-byte samples.
 */
package com.ixleza.imaging.internals.resample;

import com.ixleza.imaging.internals.ScanlineLookahead;

/** Computes the rows of a resampled image from the rows of its source, following a map. */
public abstract class PixelResampler {

    /** Writes destination row dy into out; pixels are bytesPerPixel bytes. */
    public abstract void resampleRow(ScanlineLookahead src, int dy, byte[] out, int bytesPerPixel);

    /** Reads a sample of 1 byte or 2 (little-endian). */
    static int get(byte[] b, int i, int size) {
        // Two-byte samples are low byte first: 0x34, 0x12 reads as 0x1234.
        return size == 1 ? b[i] & 0xFF : (b[i] & 0xFF) | (b[i + 1] & 0xFF) << 8;
    }

    static void put(byte[] b, int i, int size, long value) {
        b[i] = (byte) value;
        if (size == 2)
            b[i + 1] = (byte) (value >> 8);
    }

    /** Blends four corner values with weights out of 256. */
    static long blend(long p00, long p01, long p10, long p11, long wx, long wy) {
        long top = p00 * 256 + (p01 - p00) * wx;
        long bottom = p10 * 256 + (p11 - p10) * wx;
        // Values carry a 256 scale per axis, so adding 32768 rounds before the 16 bits are
        // removed: p00 = 0, p01 = 255, p10 = p11 = 0, wx = 128, wy = 0 gives 127.5, rounded to
        // 128.
        return (top * 256 + (bottom - top) * wy + 32768) >> 16;
    }
}
