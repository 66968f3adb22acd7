/*
 * Area-average map for 16-bit channels that adds nothing of its own and forwards sizes, bytes per
 * pixel and channel count unchanged to ByteAreaAverageMap.
 */
package com.ixleza.imaging.internals.resample;

/** The area-average map of a 16-bit-per-channel image. */
public class WordAreaAverageMap extends ByteAreaAverageMap {
    public WordAreaAverageMap(int srcW, int srcH, int dstW, int dstH, int bytesPerPixel, int channels) {
        super(srcW, srcH, dstW, dstH, bytesPerPixel, channels);
    }
}
