/*
 * Caches copies of rows of a source region in a small ring, keyed by row index within the region.
 * Resamplers and morphology can then read neighbouring rows repeatedly without fetching them
 * again.
 */
package com.ixleza.imaging.internals;

import com.ixleza.imaging.memory.PixelAccessor;

import java.util.Arrays;

/**
 * Reads the scanlines of a region of an image, keeping copies of the last few so that a filter
 * can look at several rows at once.
 */
public class ScanlineLookahead {
    private final PixelAccessor src;
    private final int x;
    private final int y;
    private final byte[][] lines;
    private final int[] rows;

    /**
     * @param x the region's first column
     * @param y the region's first row
     * @param lines how many rows are kept
     */
    public ScanlineLookahead(PixelAccessor src, int x, int y, int bytesPerPixel, int channels, int lines) {
        this.src = src;
        this.x = x;
        this.y = y;
        // At least two slots are kept, so two adjacent rows can be held at once.
        this.lines = new byte[Math.max(lines, 2)][];
        this.rows = new int[this.lines.length];
        Arrays.fill(rows, -1);
    }

    /** The region's first column. */
    public int getX() {
        return x;
    }

    /** A copy of the image row at the region's row index; it stays valid while the next few rows are read. */
    public byte[] getLine(int row) {
        // Row r goes to slot r mod size: with 3 slots, reading row 3 replaces row 0, so a caller
        // needing k rows together must ask for at least k.
        int slot = Math.floorMod(row, lines.length);
        if (rows[slot] != row) {
            lines[slot] = src.acquireScanline(y + row).clone();
            rows[slot] = row;
        }
        return lines[slot];
    }
}
