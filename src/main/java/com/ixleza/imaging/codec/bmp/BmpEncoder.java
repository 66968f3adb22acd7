/*
 * Writes a BMP image in three steps: it serializes the header, writes the pixel rows from the last
 * row up to row 0, then flushes the stream. Each row comes from firing a ScanlineEvent that
 * carries the row index and a shared row buffer, which registered listeners are expected to fill.
 * Only compression code 0 is written; any other code raises UnsupportedOperationException. The
 * header passed to the constructor supplies height, width, bit depth and compression, so it must
 * be set before encodeImage is called.
 */
package com.ixleza.imaging.codec.bmp;

import com.ixleza.imaging.Dpi;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.PixelFormatUtilities;
import com.ixleza.imaging.codec.ScanlineListener;
import com.ixleza.imaging.codec.ScanlineEvent;
import com.ixleza.imaging.colormanagement.ColorProfile;
import com.ixleza.products.AtalaInternal;
import com.ixleza.products.imaging.ImagingProduct;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;
import javax.swing.event.EventListenerList;

@AtalaInternal
public class BmpEncoder {
    private BmpHeader header;
    /**
     * Holds the ScanlineListener registrations; fireReadScanline walks this list to get each row's
     * bytes.
     */
    private EventListenerList listeners = new EventListenerList();

    private static final String errorMessage;

    static {
        // XOR-decodes the stored message text
        char[] chars = "".toCharArray();
        for (int q = 0; q < chars.length; q++) {
            chars[q] ^= (char) GetKey(q);
        }
        errorMessage = (new String(chars)).intern();
    }

    /**
     * Returns one of five fixed values chosen by q modulo 5, so the sequence repeats every five
     * positions.
     */
    private static int GetKey(int q) {
        int element;
        switch (q % 5) {
            case 0: element = 64; break;
            case 1: element = 21; break;
            case 2: element = 97; break;
            case 3: element = 127; break;
            default: element = 16; break;
        }
        return element;
    }

    /**
     * Runs the license check, then keeps only the header; the other arguments do not affect
     * encoding.
     */
    public BmpEncoder(BmpHeader bmp, ColorProfile profile, PixelFormat pixelFormat, Dpi dpi, int width, int height, double orientation) {
        ImagingProduct.checkLicense();
        this.header = bmp;
    }

    /**
     * Delegates to the seven-argument constructor; zoomFactor is not used.
     */
    public BmpEncoder(BmpHeader bmp, ColorProfile profile, PixelFormat pixelFormat, Dpi dpi, int width, int height, double orientation, int zoomFactor) {
        this(bmp, profile, pixelFormat, dpi, width, height, orientation);
    }

    public final BmpHeader getHeader() {
        return this.header;
    }

    /**
     * The header bytes must come before the pixel data, and the flush comes last so the whole
     * image reaches the stream.
     */
    public final void encodeImage(ImageOutputStream stream) throws IOException {
        writeHeader(stream);
        writePixels(stream);
        flushStream(stream);
    }

    private final void writeHeader(ImageOutputStream stream) throws IOException {
        this.header.toStream(stream);
    }

    private final void writePixels(ImageOutputStream stream) throws IOException {
        try {
            if (this.header.getCompressionCode() == 0) {
                writeUncompressed(stream);
            } else {
                writeCompressed(stream);
            }
        } catch (IOException e) {
            throw e;
        }
    }

    private final void writeUncompressed(ImageOutputStream stream) throws IOException {
        // One buffer sized by getRowStride is reused for every row, so a listener that does not
        // overwrite it leaves the previous row's bytes in place.
        byte[] scanline = new byte[getRowStride()];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Rows are gathered in memory and copied to the target stream in a single write after
        // every row has been produced.
        MemoryCacheImageOutputStream ios = new MemoryCacheImageOutputStream(baos);
        // BMP rows are stored bottom-up
        int y = this.header.getHeight() - 1;
        // For a height of 3 the rows are requested in the order 2, 1, 0; a height of 0 writes no
        // pixel bytes at all.
        while (y >= 0) {
            try {
                fireReadScanline(new ScanlineEvent(this, y, scanline));
                writeRow(scanline, ios);
                y--;
            } catch (IOException e) {
                throw e;
            }
        }
        ios.flush();
        stream.write(baos.toByteArray());
    }

    private final void writeRow(byte[] scanline, ImageOutputStream stream) throws IOException {
        stream.write(scanline, 0, scanline.length);
    }

    private final void writeCompressed(ImageOutputStream stream) {
        throw new UnsupportedOperationException(errorMessage);
    }

    private final void flushStream(ImageOutputStream stream) throws IOException {
        stream.flush();
    }

    private final int getRowStride() {
        // The row length in bytes comes from the header's bit depth and width, computed by
        // PixelFormatUtilities.
        return PixelFormatUtilities.rowStride(this.header.getBitDepth(), this.header.getWidth());
    }

    protected void fireReadScanline(ScanlineEvent evt) {
        Object[] listeners = this.listeners.getListenerList();
        // The listener list stores a class and a listener in alternating slots, so stepping back
        // by two from the end notifies the most recently added ScanlineListener first.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            try {
                if (listeners[i] == ScanlineListener.class) {
                    ((ScanlineListener) listeners[i + 1]).scanlineEventOccurred(evt);
                }
            } catch (UnsupportedOperationException e) {
                throw e;
            }
        }
    }

    public final void addReadScanlineListener(ScanlineListener listener) {
        this.listeners.add(ScanlineListener.class, listener);
    }

    public final void removeReadScanlineListener(ScanlineListener listener) {
        this.listeners.remove(ScanlineListener.class, listener);
    }
}
