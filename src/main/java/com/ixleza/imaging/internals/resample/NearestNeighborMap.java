/*
 * Picks floor((2i + 1) s / 2d), the source index under a destination centre, computed in long to
 * avoid overflow: 3 into 2 gives 0 and 2.
 */
package com.ixleza.imaging.internals.resample;

/** For each destination column and row, the source column and row nearest to its centre. */
public class NearestNeighborMap {
    final int[] xs;
    final int[] ys;

    public NearestNeighborMap(int srcW, int srcH, int dstW, int dstH) {
        xs = nearest(srcW, dstW);
        ys = nearest(srcH, dstH);
    }

    private static int[] nearest(int s, int d) {
        int[] m = new int[d];
        for (int i = 0; i < d; i++)
            m[i] = (int) ((2L * i + 1) * s / (2L * d));
        return m;
    }
}
