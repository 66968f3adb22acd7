/*
 * Adds nothing to ScanlineLookahead; it names the row cache that hitOrMiss reads its 1-bit source
 * through.
 */
package com.ixleza.imaging.internals;

import com.ixleza.imaging.memory.PixelAccessor;

/** A ScanlineLookahead that a morphology operation walks over its source. */
public class PixelPointer extends ScanlineLookahead {
    public PixelPointer(PixelAccessor src, int x, int y, int bytesPerPixel, int channels, int lines) {
        super(src, x, y, bytesPerPixel, channels, lines);
    }
}
