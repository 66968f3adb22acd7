/*
 * Bounds reads of the image stream at an absolute end position, so an uncompressed entry's bytes
 * can be read in place. The stream's position advances with each read, and once it reaches end the
 * data reports its end.
 */
package com.ixleza.imaging.codec.office;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

import javax.imageio.stream.ImageInputStream;

/**
 * Reads the data of a stored (uncompressed) zip entry straight from the image stream, up to the
 * entry's end. The zip stream that found the entry stays with the caller.
 */
final class StoredEntryStream extends InputStream {
    private final ImageInputStream input;
    private final long end;

    StoredEntryStream(ImageInputStream input, long end, ZipInputStream zip) {
        this.input = input;
        this.end = end;
    }

    @Override
    public int read() throws IOException {
        return input.getStreamPosition() < end ? input.read() : -1;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        long left = end - input.getStreamPosition();
        // At or past the end, a zero-length request still returns 0, as the InputStream contract
        // requires; any other request returns -1.
        if (left <= 0)
            return len == 0 ? 0 : -1;
        // Clamps the request to the bytes left: with end 100, position 90 and len 50, at most 10
        // bytes are read.
        return input.read(b, off, (int) Math.min(len, left));
    }
}
