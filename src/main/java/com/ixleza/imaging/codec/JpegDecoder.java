/*
 * Decodes JPEG entirely through ImageIoCodec, always frame 0, without using the progress handler.
 */
package com.ixleza.imaging.codec;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.ProgressEventHandler;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/**
 * Reads JPEG (JFIF) images through ImageIO.
 */
public class JpegDecoder extends ImageDecoder {
    @Override
    public boolean isValidFormat(ImageInputStream stream) throws IOException {
        // Checks the start-of-image marker FF D8 followed by FF, the first byte of the next
        // marker; all three bytes are consumed.
        return stream.read() == 0xFF && stream.read() == 0xD8 && stream.read() == 0xFF;
    }

    @Override
    public ImageInfo getImageInfo(ImageInputStream stream) throws IOException {
        return ImageIoCodec.getImageInfo(stream, "jpeg", 0);
    }

    @Override
    public AtalaImage read(ImageInputStream stream, ProgressEventHandler progress) throws IOException {
        return ImageIoCodec.read(stream, "jpeg", 0);
    }
}
