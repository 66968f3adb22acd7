/*
 * Uses a ByteAreaAverageMap to give each destination pixel the rounded mean of its source block,
 * one sample at a time; through the public constructor, samples are one byte.
 */
package com.ixleza.imaging.internals.resample;

import com.ixleza.imaging.internals.ScanlineLookahead;

/** Averages each sample over the source pixels that a destination pixel covers. */
public class ByteAreaAverageResampler extends PixelResampler {
    private final ByteAreaAverageMap map;
    private final int size;

    public ByteAreaAverageResampler(ByteAreaAverageMap map) {
        this(map, 1);
    }

    ByteAreaAverageResampler(ByteAreaAverageMap map, int sampleSize) {
        this.map = map;
        this.size = sampleSize;
    }

    @Override
    public void resampleRow(ScanlineLookahead src, int dy, byte[] out, int bytesPerPixel) {
        int off = src.getX() * bytesPerPixel;
        for (int dx = 0; dx < map.x0.length; dx++) {
            // The block's pixel count, which is the divisor for every sample of this pixel.
            long n = (long) (map.y1[dy] - map.y0[dy]) * (map.x1[dx] - map.x0[dx]);
            for (int k = 0; k < bytesPerPixel; k += size) {
                long sum = 0;
                for (int y = map.y0[dy]; y < map.y1[dy]; y++) {
                    byte[] line = src.getLine(y);
                    for (int x = map.x0[dx]; x < map.x1[dx]; x++)
                        sum += get(line, off + x * bytesPerPixel + k, size);
                }
                // Adding half the count rounds to nearest: samples 10 and 11 give (21 + 1) / 2 =
                // 11.
                put(out, dx * bytesPerPixel + k, size, (sum + n / 2) / n);
            }
        }
    }
}
