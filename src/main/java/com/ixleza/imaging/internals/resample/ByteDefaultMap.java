/*
 * Adds nothing to ByteBilinearMap; the default method uses the same neighbour and weight tables.
 */
package com.ixleza.imaging.internals.resample;

/** The map of the default method: bilinear. */
public class ByteDefaultMap extends ByteBilinearMap {
    public ByteDefaultMap(int srcW, int srcH, int dstW, int dstH, int bytesPerPixel) {
        super(srcW, srcH, dstW, dstH, bytesPerPixel);
    }
}
