/*
 * Adds frame-indexed info and read methods to ImageDecoder and implements the unindexed forms by
 * passing frame 0, so a subclass supplies only the indexed methods and getFrameCount.
 */
package com.ixleza.imaging.codec;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.ProgressEventHandler;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/**
 * Reads formats that hold several images (frames or pages).
 */
public abstract class MultiFramedImageDecoder extends ImageDecoder {
    public abstract int getFrameCount(ImageInputStream stream) throws IOException;

    public abstract ImageInfo getImageInfo(ImageInputStream stream, int frame) throws IOException;

    /**
     * Frame indexes start at 0, the frame the unindexed methods use.
     */
    public abstract AtalaImage read(ImageInputStream stream, int frame, ProgressEventHandler progress) throws IOException;

    @Override
    public ImageInfo getImageInfo(ImageInputStream stream) throws IOException {
        return getImageInfo(stream, 0);
    }

    @Override
    public AtalaImage read(ImageInputStream stream, ProgressEventHandler progress) throws IOException {
        return read(stream, 0, progress);
    }
}
