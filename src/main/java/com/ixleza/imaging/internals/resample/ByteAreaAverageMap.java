/*
 * Splits source rows and columns among destination pixels, using products in long to avoid
 * overflow.
 */
package com.ixleza.imaging.internals.resample;

/** For each destination column and row, the span of source columns and rows it covers (end exclusive). */
public class ByteAreaAverageMap {
    final int[] x0;
    final int[] x1;
    final int[] y0;
    final int[] y1;

    public ByteAreaAverageMap(int srcW, int srcH, int dstW, int dstH, int bytesPerPixel, int channels) {
        x0 = new int[dstW];
        x1 = new int[dstW];
        y0 = new int[dstH];
        y1 = new int[dstH];
        span(srcW, dstW, x0, x1);
        span(srcH, dstH, y0, y1);
    }

    private static void span(int s, int d, int[] lo, int[] hi) {
        for (int i = 0; i < d; i++) {
            lo[i] = (int) ((long) i * s / d);
            // Each span covers at least one source index: 5 into 2 gives [0,2) and [2,5), while 2
            // into 4 gives [0,1), [0,1), [1,2), [1,2).
            hi[i] = Math.max(lo[i] + 1, (int) ((long) (i + 1) * s / d));
        }
    }
}
