/*
 * Presents a slice of another ImageInputStream as a stream of its own: positions 0 to length-1 map
 * to offset onward in the source, and length() reports the slice length.
 */
package com.ixleza.pdfdoc.midlevel;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageInputStreamImpl;

/** A window of length bytes of another ImageInputStream, starting at offset. */
public class RangeImageInputStream extends ImageInputStreamImpl {
    private final ImageInputStream source;
    private final long offset;
    private final long length;

    public RangeImageInputStream(ImageInputStream source, long offset, long length) {
        this.source = source;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public long length() {
        return length;
    }

    @Override
    public int read() throws IOException {
        checkClosed();
        bitOffset = 0;
        if (streamPos >= length)
            return -1;
        // The source is seeked before every read, so its own position moves and anything else
        // reading it must set its position again.
        source.seek(offset + streamPos);
        int b = source.read();
        if (b >= 0)
            streamPos++;
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        checkClosed();
        bitOffset = 0;
        if (len == 0)
            return 0;
        if (streamPos >= length)
            return -1;
        source.seek(offset + streamPos);
        // Reads stay inside the window: with offset 100 and length 10, a 5-byte read at position 8
        // asks the source for 2 bytes at 108.
        int n = source.read(b, off, (int) Math.min(len, length - streamPos));
        if (n > 0)
            streamPos += n;
        return n;
    }
}
