/*
 * Builds a NearestNeighborMap for a w by h region at (x, y), and in mapItAll copies the chosen
 * source bit into each destination bit, row by row. Map entries are relative to the region, so the
 * region's origin is added before reading.
 */
package com.ixleza.imaging.internals.resample;

import com.ixleza.imaging.imageprocessing.ImageCommand;
import com.ixleza.imaging.memory.PixelAccessor;

import java.util.concurrent.atomic.AtomicInteger;

/** Resamples a region of a 1-bit image by taking the nearest source pixel. */
public class MonochromeResampler {
    private final int x;
    private final int y;
    private final NearestNeighborMap map;
    private final PixelAccessor src;
    private final PixelAccessor dst;

    public MonochromeResampler(int srcImgW, int x, int y, int w, int h, int dstW, int dstH,
            PixelAccessor src, PixelAccessor dst) {
        this.x = x;
        this.y = y;
        this.map = new NearestNeighborMap(w, h, dstW, dstH);
        this.src = src;
        this.dst = dst;
    }

    public void mapItAll(AtomicInteger progress, ImageCommand command) {
        for (int dy = 0; dy < map.ys.length; dy++) {
            byte[] in = src.acquireScanline(y + map.ys[dy]);
            byte[] out = dst.acquireScanline(dy);
            for (int dx = 0; dx < map.xs.length; dx++) {
                int sx = x + map.xs[dx];
                int bit = 0x80 >> (dx & 7);
                // Both images pack pixels most significant bit first; each destination bit is set
                // or cleared, so earlier contents of dst do not matter.
                if ((in[sx >> 3] & 0x80 >> (sx & 7)) != 0)
                    out[dx >> 3] |= bit;
                else
                    out[dx >> 3] &= ~bit;
            }
            progress.set((dy + 1) * 100 / map.ys.length);
        }
    }
}
