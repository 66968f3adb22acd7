/*
 * Converts an image to PDF sample bytes once, in the constructor, and then serves them one byte at
 * a time through the PullSource hooks. onReset rewinds to the first byte, and close drops the data
 * so later pulls report the end.
 */
package com.ixleza.imaging.codec.pdf;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.pdfdoc.midlevel.PullSource;

import java.awt.image.Raster;
import java.io.ByteArrayOutputStream;

/**
 * The samples of an image in the order a PDF image stream holds them: rows packed to whole bytes,
 * the components of a pixel as R, G, B, C, M, Y, K, gray or index, 16-bit samples big-endian.
 */
public class ImageDataInputStream extends PullSource {
    private byte[] data;
    private int position;

    public ImageDataInputStream(AtalaImage image) {
        Raster raster = image.createRaster();
        int bands = raster.getNumBands();
        // Bits per sample are the colour depth split evenly over the bands; for example, 24 bits
        // over 3 bands gives 8.
        int bits = image.getColorDepth() / bands;
        int[] pixel = new int[bands];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int y = 0; y < image.getHeight(); y++) {
            int acc = 0, n = 0;
            for (int x = 0; x < image.getWidth(); x++) {
                raster.getPixel(x, y, pixel);
                for (int b = 0; b < bands; b++) {
                    if (bits == 16) {
                        // Sixteen-bit samples go out high byte first; write keeps only the low 8
                        // bits of each value it is given.
                        out.write(pixel[b] >> 8);
                        out.write(pixel[b]);
                        continue;
                    }
                    // Smaller samples are shifted into acc until a full byte has built up, and
                    // that byte is then written.
                    acc = acc << bits | pixel[b];
                    n += bits;
                    if (n == 8) {
                        out.write(acc);
                        acc = n = 0;
                    }
                }
            }
            // acc and n restart on every row, so each row begins on a byte boundary. A partial
            // last byte is padded with zero bits on the right: ten 1-bit pixels leave two bits,
            // which are shifted left by 6.
            if (n > 0)
                out.write(acc << (8 - n));
        }
        data = out.toByteArray();
    }

    public void close() {
        data = new byte[0];
    }

    @Override
    protected void onWrap() {
    }

    @Override
    protected void onBegin() {
    }

    @Override
    protected void onEnd() {
    }

    @Override
    protected boolean onReset() {
        position = 0;
        return true;
    }

    @Override
    protected int onPull() {
        // Returns the next byte as a value from 0 to 255, or -1 once all bytes are used.
        return position < data.length ? data[position++] & 0xFF : -1;
    }
}
