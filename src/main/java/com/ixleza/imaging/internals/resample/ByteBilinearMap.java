/*
 * Precomputes, for each destination column and row, the neighbours and weight used by the bilinear
 * resamplers.
 */
package com.ixleza.imaging.internals.resample;

/**
 * For each destination column and row, the two source neighbours of its centre and the weight
 * (out of 256) of the second; columns are byte offsets.
 */
public class ByteBilinearMap {
    final int[] x0;
    final int[] x1;
    final int[] xw;
    final int[] y0;
    final int[] y1;
    final int[] yw;

    public ByteBilinearMap(int srcW, int srcH, int dstW, int dstH, int bytesPerPixel) {
        x0 = new int[dstW];
        x1 = new int[dstW];
        xw = new int[dstW];
        y0 = new int[dstH];
        y1 = new int[dstH];
        yw = new int[dstH];
        axis(srcW, dstW, bytesPerPixel, x0, x1, xw);
        axis(srcH, dstH, 1, y0, y1, yw);
    }

    private static void axis(int s, int d, int unit, int[] i0, int[] i1, int[] w) {
        for (int i = 0; i < d; i++) {
            // Maps the pixel centre back to source coordinates and clamps it. For 4 into 8, i = 3
            // gives 1.25, so neighbours 1 and 2 with weight round(0.25 * 256) = 64; i = 7 gives
            // 3.25, clamped to 3 with weight 0.
            double pos = Math.min(Math.max((i + 0.5) * s / d - 0.5, 0), s - 1);
            int p = (int) pos;
            i0[i] = p * unit;
            i1[i] = Math.min(p + 1, s - 1) * unit;
            w[i] = (int) Math.round((pos - p) * 256);
        }
    }
}
