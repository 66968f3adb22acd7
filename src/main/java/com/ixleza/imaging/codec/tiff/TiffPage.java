/*
 * Holds values that the constructor sets once and the getters only read. The stream, Dimension and
 * Dpi belong to the caller: they are kept and returned without copying, so changing the Dimension
 * object changes this page's size.
 */
package com.ixleza.imaging.codec.tiff;

import com.ixleza.imaging.Dpi;
import com.ixleza.imaging.PixelFormat;

import java.awt.Dimension;

import javax.imageio.stream.ImageInputStream;

/**
 * A page of a TIFF document: the stream that holds it, its frame there, and its image facts.
 */
public class TiffPage {
    private final ImageInputStream stream;
    private final int frame;
    private final Dimension size;
    private final PixelFormat pixelFormat;
    private final Dpi resolution;

    public TiffPage(ImageInputStream stream, int frame, Dimension size, PixelFormat pixelFormat, Dpi resolution) {
        this.stream = stream;
        this.frame = frame;
        this.size = size;
        this.pixelFormat = pixelFormat;
        this.resolution = resolution;
    }

    public ImageInputStream getStream() {
        return stream;
    }

    public int getFrame() {
        return frame;
    }

    public Dimension getSize() {
        return size;
    }

    public PixelFormat getPixelFormat() {
        return pixelFormat;
    }

    public Dpi getResolution() {
        return resolution;
    }
}
