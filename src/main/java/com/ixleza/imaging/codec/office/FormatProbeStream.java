/*
 * Adapts an ImageInputStream to InputStream without buffering, so each read moves the underlying
 * position by exactly the bytes it returns. Close is not overridden, so closing this adapter
 * leaves the image stream open.
 */
package com.ixleza.imaging.codec.office;

import java.io.IOException;
import java.io.InputStream;

import javax.imageio.stream.ImageInputStream;

/**
 * Reads an image stream from its current position as an input stream, no further than asked,
 * so that the stream's position follows what the format probes have read.
 */
final class FormatProbeStream extends InputStream {
    private final ImageInputStream input;

    FormatProbeStream(ImageInputStream input) {
        this.input = input;
    }

    @Override
    public int read() throws IOException {
        return input.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return input.read(b, off, len);
    }
}
