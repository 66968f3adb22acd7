/*
 * Fills each destination row by copying whole pixels from the single source row and the source
 * columns that a NearestNeighborMap picks.
 */
package com.ixleza.imaging.internals.resample;

import com.ixleza.imaging.internals.ScanlineLookahead;

/** Copies the nearest source pixel. */
public class ByteNearestNeighborResampler extends PixelResampler {
    private final NearestNeighborMap map;

    public ByteNearestNeighborResampler(NearestNeighborMap map) {
        this.map = map;
    }

    @Override
    public void resampleRow(ScanlineLookahead src, int dy, byte[] out, int bytesPerPixel) {
        byte[] line = src.getLine(map.ys[dy]);
        int off = src.getX() * bytesPerPixel;
        for (int dx = 0; dx < map.xs.length; dx++)
            System.arraycopy(line, off + map.xs[dx] * bytesPerPixel, out, dx * bytesPerPixel, bytesPerPixel);
    }
}
