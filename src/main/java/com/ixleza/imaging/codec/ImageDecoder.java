/*
 * Defines the probe, info and read steps that every format decoder supplies, each starting at the
 * stream's current position. The probes shown consume the bytes they test, so the stream has to be
 * moved back before info or read.
 */
package com.ixleza.imaging.codec;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.ProgressEventHandler;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/**
 * Reads images of one format. Each method reads from the current position of the stream.
 */
public abstract class ImageDecoder {
    /** Tells whether the stream starts with an image of this decoder's format. */
    public abstract boolean isValidFormat(ImageInputStream stream) throws IOException;

    public abstract ImageInfo getImageInfo(ImageInputStream stream) throws IOException;

    public abstract AtalaImage read(ImageInputStream stream, ProgressEventHandler progress) throws IOException;
}
