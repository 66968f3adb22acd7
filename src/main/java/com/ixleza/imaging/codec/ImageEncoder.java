/*
 * Defines the single save operation a format writer supplies: write an AtalaImage to an output
 * stream, reporting to a progress handler.
 */
package com.ixleza.imaging.codec;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.ProgressEventHandler;

import java.io.IOException;

import javax.imageio.stream.ImageOutputStream;

/**
 * Writes an image to a stream in one format.
 */
public abstract class ImageEncoder {
    public abstract void save(ImageOutputStream stream, AtalaImage image, ProgressEventHandler progress) throws IOException;
}
