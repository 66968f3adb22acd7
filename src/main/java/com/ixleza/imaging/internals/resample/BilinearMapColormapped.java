/*
 * Builds the bilinear map with one byte per pixel, so column entries are pixel indices, and
 * carries the palette needed to read them.
 */
package com.ixleza.imaging.internals.resample;

import com.ixleza.imaging.Palette;

/** The bilinear map of an 8-bit indexed image, with its palette. */
public class BilinearMapColormapped extends ByteBilinearMap {
    final Palette palette;

    public BilinearMapColormapped(int srcW, int srcH, int dstW, int dstH, Palette palette) {
        super(srcW, srcH, dstW, dstH, 1);
        this.palette = palette;
    }
}
