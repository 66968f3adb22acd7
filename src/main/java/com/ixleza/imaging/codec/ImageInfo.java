/*
 * Immutable holder for a decoder's report of width and height, pixel format and resolution.
 */
package com.ixleza.imaging.codec;

import com.ixleza.imaging.Dpi;
import com.ixleza.imaging.PixelFormat;

import java.awt.Dimension;

/**
 * The size, pixel format and resolution of an encoded image.
 */
public class ImageInfo {
    private final Dimension size;
    private final PixelFormat pixelFormat;
    private final Dpi resolution;

    public ImageInfo(Dimension size, PixelFormat pixelFormat, Dpi resolution) {
        this.size = size;
        this.pixelFormat = pixelFormat;
        this.resolution = resolution;
    }

    public Dimension getSize() {
        // Returns a copy, so callers cannot change the stored size through the mutable Dimension.
        return new Dimension(size);
    }

    public PixelFormat getPixelFormat() {
        return pixelFormat;
    }

    public Dpi getResolution() {
        return resolution;
    }
}
