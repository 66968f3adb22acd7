/*
 * Parses the BMP header and then either decodes the pixels itself or, when isOwnFormat rejects the
 * header, seeks back to where it began and lets ImageIoCodec handle the whole file. read builds an
 * AtalaImage in the format for the bit depth, copies palette and resolution, seeks to the pixel
 * data and fills one row at a time through a PixelAccessor.
 */
package com.ixleza.imaging.codec;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.PixelFormatUtilities;
import com.ixleza.imaging.ProgressEventHandler;
import com.ixleza.imaging.codec.bmp.BmpHeader;
import com.ixleza.imaging.codec.bmp.Rle4Decoder;
import com.ixleza.imaging.codec.bmp.Rle8Decoder;
import com.ixleza.imaging.memory.PixelAccessor;

import java.awt.Dimension;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.stream.ImageInputStream;

/**
 * Reads BMP images: uncompressed 1, 4, 8, 24 and 32 bits a pixel, RLE8 and RLE4. Other kinds are
 * handed on to ImageIO.
 */
public class BmpDecoder extends ImageDecoder {
    /**
     * Values of the header's compression code; 0 means uncompressed.
     */
    private static final int RLE8 = 1;
    private static final int RLE4 = 2;

    @Override
    public boolean isValidFormat(ImageInputStream stream) throws IOException {
        // Consumes the bytes it checks; && stops after the first byte when that byte is not 'B'.
        return stream.read() == 'B' && stream.read() == 'M';
    }

    @Override
    public ImageInfo getImageInfo(ImageInputStream stream) throws IOException {
        // Recorded so that a rejected header can be rewound and ImageIO is given the file from the
        // same starting position.
        long start = stream.getStreamPosition();
        BmpHeader header = BmpHeader.fromStream(stream);
        if (!isOwnFormat(header)) {
            stream.seek(start);
            return ImageIoCodec.getImageInfo(stream, "bmp", 0);
        }
        return new ImageInfo(new Dimension(header.getWidth(), header.getHeight()),
                PixelFormatUtilities.pixelFormatFromBitsPerPixel(header.getBitDepth()), header.getResolution());
    }

    @Override
    public AtalaImage read(ImageInputStream stream, ProgressEventHandler progress) throws IOException {
        long start = stream.getStreamPosition();
        BmpHeader header = BmpHeader.fromStream(stream);
        if (!isOwnFormat(header)) {
            stream.seek(start);
            return ImageIoCodec.read(stream, "bmp", 0);
        }
        PixelFormat format = PixelFormatUtilities.pixelFormatFromBitsPerPixel(header.getBitDepth());
        AtalaImage image = new AtalaImage(header.getWidth(), header.getHeight(), format);
        image.setResolution(header.getResolution());
        if (header.getPalette() != null)
            image.setPalette(header.getPalette());
        // The data offset counts from the start of the file, so it is added to the recorded start
        // position.
        stream.seek(start + header.getDataOffset());
        int stride = image.getRowStride();
        // At most one of the two run-length decoders is created; when both are null, rows are read
        // raw.
        Rle8Decoder rle8 = header.getCompressionCode() == RLE8 ? new Rle8Decoder(stream, header.getWidth(), header.getHeight()) : null;
        Rle4Decoder rle4 = header.getCompressionCode() == RLE4 ? new Rle4Decoder(stream, stride, header.getHeight()) : null;
        byte[] row = new byte[stride];
        PixelAccessor accessor = image.getPixelMemory().acquirePixelAccessor();
        try {
            for (int i = 0; i < header.getHeight(); i++) {
                if (rle8 != null) {
                    // Cleared for each row so that bytes the decoder does not write are zero
                    // rather than left over from the previous row.
                    Arrays.fill(row, (byte) 0);
                    rle8.decodeNextScanline(row);
                } else if (rle4 != null) {
                    Arrays.fill(row, (byte) 0);
                    rle4.decodeNextScanline(row);
                } else {
                    stream.readFully(row);
                }
                // Bottom-up files store the last image row first: with height 3, file rows 0, 1
                // and 2 go to image rows 2, 1 and 0.
                int y = header.isTopDown() ? i : header.getHeight() - 1 - i;
                System.arraycopy(row, 0, accessor.acquireScanline(y), 0, stride);
            }
        } finally {
            accessor.release();
        }
        return image;
    }

    /**
     * Accepts only the depth and compression pairs decoded here; RLE8 needs 8 bits, RLE4 needs 4,
     * and any other code goes to ImageIO.
     */
    private static boolean isOwnFormat(BmpHeader header) {
        switch (header.getCompressionCode()) {
            case 0:
                int depth = header.getBitDepth();
                return depth == 1 || depth == 4 || depth == 8 || depth == 24 || depth == 32;
            case RLE8:
                return header.getBitDepth() == 8;
            case RLE4:
                return header.getBitDepth() == 4;
            default:
                return false;
        }
    }
}
