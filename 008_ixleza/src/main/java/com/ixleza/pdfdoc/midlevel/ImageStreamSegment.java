package com.ixleza.pdfdoc.midlevel;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageInputStreamImpl;

/** A window of {@code length} bytes of another stream, starting at {@code position}. */
public class ImageStreamSegment extends ImageInputStreamImpl {
    private final ImageInputStream base;
    private final long position;
    private final int length;

    public ImageStreamSegment(ImageInputStream base, long position, int length) {
        this.base = base;
        this.position = position;
        this.length = length;
    }

    @Override
    public long length() {
        return length;
    }

    @Override
    public int read() throws IOException {
        byte[] b = new byte[1];
        return read(b, 0, 1) == 1 ? b[0] & 0xFF : -1;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        len = (int) Math.min(len, length - streamPos);
        if (len <= 0) {
            return -1;
        }
        base.seek(position + streamPos);
        int n = base.read(b, off, len);
        if (n > 0) {
            streamPos += n;
        }
        return n;
    }
}
