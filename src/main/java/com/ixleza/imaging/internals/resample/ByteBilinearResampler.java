/*
 * Fills a destination row from the two source rows the map names, blending each sample of each
 * pixel in turn with the map's weights.
 */
package com.ixleza.imaging.internals.resample;

import com.ixleza.imaging.internals.ScanlineLookahead;

/** Interpolates each sample between the four source neighbours. */
public class ByteBilinearResampler extends PixelResampler {
    private final ByteBilinearMap map;
    private final int size;

    public ByteBilinearResampler(ByteBilinearMap map) {
        this(map, 1);
    }

    /**
     * This package-level constructor allows two-byte little-endian samples; the public one uses
     * single bytes.
     */
    ByteBilinearResampler(ByteBilinearMap map, int sampleSize) {
        this.map = map;
        this.size = sampleSize;
    }

    @Override
    public void resampleRow(ScanlineLookahead src, int dy, byte[] out, int bytesPerPixel) {
        byte[] a = src.getLine(map.y0[dy]);
        byte[] b = src.getLine(map.y1[dy]);
        int off = src.getX() * bytesPerPixel;
        for (int dx = 0; dx < map.x0.length; dx++)
            for (int k = 0; k < bytesPerPixel; k += size) {
                // Byte offsets of the left and right neighbours of sample k, shifted by the
                // region's first column.
                int i = off + map.x0[dx] + k, j = off + map.x1[dx] + k;
                put(out, dx * bytesPerPixel + k, size, blend(get(a, i, size), get(a, j, size),
                        get(b, i, size), get(b, j, size), map.xw[dx], map.yw[dy]));
            }
    }
}
