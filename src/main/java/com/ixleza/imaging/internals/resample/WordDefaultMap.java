/*
 * Default-method map for 16-bit channels that forwards sizes and bytes per pixel to ByteDefaultMap
 * without change.
 */
package com.ixleza.imaging.internals.resample;

/** The map of the default method for a 16-bit-per-channel image. */
public class WordDefaultMap extends ByteDefaultMap {
    public WordDefaultMap(int srcW, int srcH, int dstW, int dstH, int bytesPerPixel) {
        super(srcW, srcH, dstW, dstH, bytesPerPixel);
    }
}
