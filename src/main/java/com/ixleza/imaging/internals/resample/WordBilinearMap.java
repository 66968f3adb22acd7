/*
 * Bilinear map for 16-bit channels that passes source and destination sizes and bytes per pixel
 * unchanged to ByteBilinearMap.
 */
package com.ixleza.imaging.internals.resample;

/** The bilinear map of a 16-bit-per-channel image. */
public class WordBilinearMap extends ByteBilinearMap {
    public WordBilinearMap(int srcW, int srcH, int dstW, int dstH, int bytesPerPixel) {
        super(srcW, srcH, dstW, dstH, bytesPerPixel);
    }
}
