/*
 * Computes a hit-or-miss transform on 1-bit images packed most significant bit first. The masks
 * are first checked to hold only 0 and 1, then wrapped with their size and centre. hitOrMiss tests
 * each destination pixel against both masks through fits, reading source rows through a
 * PixelPointer and writing whole rows of the destination.
 */
package com.ixleza.imaging.internals;

import com.ixleza.imaging.imageprocessing.ImageCommand;
import com.ixleza.imaging.imageprocessing.filters.IntegerMatrix;
import com.ixleza.imaging.memory.PixelAccessor;

import java.util.concurrent.atomic.AtomicInteger;

/** Morphology on 1-bit images; a set bit is foreground. */
public class MorphoHelpers {

    /** A structuring element with its size and centre. */
    public class MatrixRec {
        /**
         * nx is the column count, ny the row count, and cx, cy the mask cell that lies over the
         * pixel being tested.
         */
        final IntegerMatrix matrix;
        final int nx;
        public final int ny;
        final int cx;
        final int cy;

        public MatrixRec(IntegerMatrix matrix, int cols, int rows, int cx, int cy) {
            this.matrix = matrix;
            this.nx = cols;
            this.ny = rows;
            this.cx = cx;
            this.cy = cy;
        }
    }

    /** Returns a mask whose elements are all 0 or 1; throws with the given name otherwise. */
    public static IntegerMatrix checkMask(IntegerMatrix mask, String name) {
        if (mask == null)
            throw new IllegalArgumentException(name);
        for (int r = 0; r < mask.getRows(); r++)
            for (int c = 0; c < mask.getColumns(); c++)
                if ((mask.getElement(r, c) & ~1) != 0)
                    throw new IllegalArgumentException(name);
        return mask;
    }

    /**
     * Sets each pixel of dst whose neighbourhood in the w x h source region has foreground under every
     * 1 of fg and background under every 1 of bg; clears the others. Pixels outside the region are background.
     */
    public static void hitOrMiss(MatrixRec fg, MatrixRec bg, PixelPointer src, PixelAccessor dst, int w, int h,
            AtomicInteger progress, ImageCommand command) {
        for (int y = 0; y < h; y++) {
            byte[] out = dst.acquireScanline(y);
            for (int x = 0; x < w; x++) {
                // Bits run from the most significant end: x = 10 is mask 0x20 in byte 1.
                int bit = 0x80 >> (x & 7);
                if (fits(fg, 1, src, x, y, w, h) && fits(bg, 0, src, x, y, w, h))
                    out[x >> 3] |= bit;
                else
                    out[x >> 3] &= ~bit;
            }
            progress.set((y + 1) * 100 / h);
        }
    }

    private static boolean fits(MatrixRec m, int value, PixelPointer src, int x, int y, int w, int h) {
        for (int j = 0; j < m.ny; j++) {
            int sy = y + j - m.cy;
            for (int i = 0; i < m.nx; i++) {
                int sx = x + i - m.cx;
                if (m.matrix.getElement(j, i) == 0)
                    continue;
                // Pixels outside the w by h region read as 0, so a background cell off the edge
                // always fits and a foreground cell there never does.
                int pixel = 0;
                if (sx >= 0 && sy >= 0 && sx < w && sy < h) {
                    // Source lines are whole image rows, so the region's first column is added
                    // before the bit is taken.
                    int px = src.getX() + sx;
                    pixel = src.getLine(sy)[px >> 3] >> (7 - (px & 7)) & 1;
                }
                if (pixel != value)
                    return false;
            }
        }
        return true;
    }
}
