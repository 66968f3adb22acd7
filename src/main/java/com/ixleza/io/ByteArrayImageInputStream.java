/*
 * ImageInputStream over a fixed byte array. ImageInputStreamImpl keeps the position in streamPos
 * and supplies seeking and the typed reads, while the two read methods here copy from the array.
 * The static copy is shared with MemoryImageOutputStream, so both streams read the same way.
 */
package com.ixleza.io;

import java.io.IOException;

import javax.imageio.stream.ImageInputStreamImpl;

/** An ImageInputStream that reads a byte array. */
public class ByteArrayImageInputStream extends ImageInputStreamImpl {
    private final byte[] data;

    public ByteArrayImageInputStream(byte[] data) {
        this.data = data;
    }

    @Override
    public long length() {
        return data.length;
    }

    @Override
    public int read() throws IOException {
        checkClosed();
        // Byte reads start on a byte boundary, so the bit offset is cleared as
        // ImageInputStreamImpl expects of read.
        bitOffset = 0;
        if (streamPos >= data.length)
            return -1;
        // The mask turns a byte of -1 into 255, so -1 is returned only at the end.
        return data[(int) streamPos++] & 0xFF;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        checkClosed();
        bitOffset = 0;
        int n = copy(data, data.length, streamPos, b, off, len);
        if (n > 0)
            streamPos += n;
        return n;
    }

    /** Copies up to len bytes of data[pos, length) into b; -1 when pos is at the end. */
    static int copy(byte[] data, long length, long pos, byte[] b, int off, int len) {
        // A zero-length read returns 0 even at the end, because it is checked before the
        // end-of-data test.
        if (len == 0)
            return 0;
        if (pos >= length)
            return -1;
        // Clamps to what remains: with length 10, pos 8 and len 5, it copies 2 bytes.
        int n = (int) Math.min(len, length - pos);
        System.arraycopy(data, (int) pos, b, off, n);
        return n;
    }
}
