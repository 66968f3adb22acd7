package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageInputStreamImpl;

@AtalaInternal
public class MultiStreamInput extends ImageInputStreamImpl {

    private ArrayList<ImageInputStream> streams = new ArrayList<>();

    private static final String message = "".intern();

    /**
     * Constructs an empty MultiStreamInput object.
     */
    public MultiStreamInput() {
        super();
    }

    /**
     * Constructs a MultiStreamInput providing a list of ImageInputStream.
     * @param streams the input streams
     */
    public MultiStreamInput(List<ImageInputStream> streams) {
        this();
        this.streams.addAll(streams);
        try {
            streams.get(0).seek(0);
        } catch (IOException e) {
            // a failed seek on the first stream is ignored
        }
    }

    public final List<ImageInputStream> getStreams() {
        return this.streams;
    }

    private int streamIndex = 0;

    @Override
    public long length() {
        long total = 0;
        for (ImageInputStream iis : streams) {
            try {
                long length = iis.length();
                if (length < 0) return -1; // a stream of unknown length makes the whole length unknown
                total += length;
            } catch (IOException ex) {
                // a stream that fails to report its length is skipped
            }
        }
        return total;
    }

    @Override
    public int read() throws IOException {
        byte[] b = new byte[1];
        int count = read(b, 0, 1);
        if (count != 1) return -1;
        return (b[0] & 0xFF);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        ImageInputStream iis = streams.get(streamIndex);
        int bytesRead = 0;
        while (true) {
            int bytesReadThisTime = iis.read(b, off, len);
            if (bytesReadThisTime == -1) {
                if (len == 0) return bytesRead; // we are finished
            } else {
                bytesRead += bytesReadThisTime;
                off += bytesReadThisTime;
                streamPos += bytesReadThisTime;
                len -= bytesReadThisTime;
                if (len == 0) return bytesRead; // we are finished
            }

            long position = iis.getStreamPosition();
            long length = iis.length();

            if (bytesReadThisTime == -1 || position == length) {
                if (streamIndex == streams.size() - 1) {
                    return bytesRead == 0 ? -1 : bytesRead; // no more streams
                }
                // set things up for the next iteration
                iis = streams.get(++streamIndex);
                iis.seek(0);
            }
        }
    }

    @Override
    public void seek(long pos) throws IOException {
        checkClosed();
        if (pos < this.flushedPos)
        {
            throw new IndexOutOfBoundsException(message);
        }
        // walk through the streams to find which one to start with
        // and the location in that stream
        long currentPos = 0;
        for (int i = 0; i < streams.size(); i++)
        {
            ImageInputStream iis = streams.get(i);
            long len = iis.length();
            if (currentPos + len >= pos)
            {
                streamIndex = i;
                streamPos = pos;
                streams.get(i).seek(pos - currentPos);
                break;
            }
            currentPos += len;
        }
    }
}
