/*
 * Detects TIFF by its byte-order mark and magic number. Frame counting, frame information and
 * reading are handed to the shared ImageIoCodec helpers under the "tiff" format name.
 */
package com.ixleza.imaging.codec;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.ProgressEventHandler;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/**
 * Reads the pages of TIFF images through ImageIO.
 */
public class TiffDecoder extends MultiFramedImageDecoder {
    @Override
    public boolean isValidFormat(ImageInputStream stream) throws IOException {
        // Reads the first four bytes from the current position: "II" then 42 as a little-endian
        // short, or "MM" then 42 big-endian. At end of stream read returns -1, so a stream shorter
        // than four bytes fails the check.
        int b0 = stream.read(), b1 = stream.read(), b2 = stream.read(), b3 = stream.read();
        return b0 == 'I' && b1 == 'I' && b2 == 42 && b3 == 0 || b0 == 'M' && b1 == 'M' && b2 == 0 && b3 == 42;
    }

    @Override
    public int getFrameCount(ImageInputStream stream) throws IOException {
        return ImageIoCodec.getFrameCount(stream, "tiff");
    }

    @Override
    public ImageInfo getImageInfo(ImageInputStream stream, int frame) throws IOException {
        return ImageIoCodec.getImageInfo(stream, "tiff", frame);
    }

    @Override
    public AtalaImage read(ImageInputStream stream, int frame, ProgressEventHandler progress) throws IOException {
        return ImageIoCodec.read(stream, "tiff", frame);
    }
}
