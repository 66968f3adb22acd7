/*
 * Growable in-memory ImageOutputStream. Writes go into a byte array at streamPos and grow it as
 * needed, and length tracks the furthest byte written. Reads reuse ByteArrayImageInputStream.copy
 * over that length, so data can be read back after seeking. toArray returns a copy of the written
 * bytes.
 */
package com.ixleza.io;

import java.io.IOException;
import java.util.Arrays;

import javax.imageio.stream.ImageOutputStreamImpl;

/** An ImageOutputStream that keeps its bytes in memory; it can be read back after a seek. */
public class MemoryImageOutputStream extends ImageOutputStreamImpl {
    /**
     * Starts at 256 bytes, and only the first length bytes hold written data.
     */
    private byte[] data = new byte[256];
    private int length;

    @Override
    public long length() {
        return length;
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        // Goes through the array read, so the end of the data gives -1.
        return read(one, 0, 1) < 0 ? -1 : one[0] & 0xFF;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        checkClosed();
        bitOffset = 0;
        int n = ByteArrayImageInputStream.copy(data, length, streamPos, b, off, len);
        if (n > 0)
            streamPos += n;
        return n;
    }

    @Override
    public void write(int b) throws IOException {
        write(new byte[] { (byte) b }, 0, 1);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        checkClosed();
        // Any partial byte pending from bit writes is flushed first, so these bytes land after it.
        flushBits();
        // toIntExact throws ArithmeticException past Integer.MAX_VALUE instead of wrapping to a
        // negative index.
        int end = Math.toIntExact(streamPos + len);
        if (end > data.length)
            data = Arrays.copyOf(data, Math.max(end, data.length * 2));
        System.arraycopy(b, off, data, (int) streamPos, len);
        streamPos = end;
        // Overwriting earlier bytes after seeking back leaves length unchanged. A write past a gap
        // leaves the gap as zeros, which are counted in length.
        length = Math.max(length, end);
    }

    /** The bytes written so far. */
    public byte[] toArray() {
        return Arrays.copyOf(data, length);
    }
}
