/*
 * Decodes non-interlaced PNG itself and sends interlaced files, after rewinding, to ImageIoCodec.
 * readHeader walks the chunks into a Header; read builds an AtalaImage in the format given by
 * pixelFormat and fills its palette for color-mapped files. It then inflates the IDAT data and,
 * row by row, reads the filter byte, unfilters against the previous row and passes the row and its
 * index to the unpacker.
 */
package com.ixleza.imaging.codec;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.Color;
import com.ixleza.imaging.Dpi;
import com.ixleza.imaging.Palette;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.ProgressEventHandler;
import com.ixleza.imaging.ResolutionUnit;
import com.ixleza.imaging.codec.png.PngColorType;
import com.ixleza.imaging.memory.PixelAccessor;

import java.awt.Dimension;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.InflaterInputStream;

import javax.imageio.stream.ImageInputStream;

/**
 * Reads PNG images. Rows are inflated and unfiltered here and turned into pixel rows by a
 * PngScanlineUnpacker; interlaced images are handed on to ImageIO.
 */
public class PngDecoder extends ImageDecoder {
    private static final byte[] SIGNATURE = {(byte) 137, 80, 78, 71, 13, 10, 26, 10};

    @Override
    public boolean isValidFormat(ImageInputStream stream) throws IOException {
        byte[] signature = new byte[8];
        try {
            stream.readFully(signature);
        } catch (EOFException e) {
            return false;
        }
        return Arrays.equals(signature, SIGNATURE);
    }

    @Override
    public ImageInfo getImageInfo(ImageInputStream stream) throws IOException {
        long start = stream.getStreamPosition();
        // withData false stops at the first IDAT chunk, so only the chunks before the image data
        // are read.
        Header h = readHeader(stream, false);
        // Interlaced rows are stored in passes, which this row loop does not handle, so ImageIO
        // decodes them from the rewound start.
        if (h.interlace != 0) {
            stream.seek(start);
            return ImageIoCodec.getImageInfo(stream, "png", 0);
        }
        return new ImageInfo(new Dimension(h.width, h.height), pixelFormat(h.colorType, h.bitDepth), h.resolution);
    }

    @Override
    public AtalaImage read(ImageInputStream stream, ProgressEventHandler progress) throws IOException {
        long start = stream.getStreamPosition();
        Header h = readHeader(stream, true);
        if (h.interlace != 0) {
            stream.seek(start);
            return ImageIoCodec.read(stream, "png", 0);
        }
        AtalaImage image = new AtalaImage(h.width, h.height, pixelFormat(h.colorType, h.bitDepth));
        image.setResolution(h.resolution);
        if (h.colorType == PngColorType.COLOR_MAPPED) {
            if (h.palette == null)
                throw new CodecException("The PNG palette is missing.");
            // Each PLTE entry is three bytes (red, green, blue), so a 48-byte chunk gives 16
            // colors.
            Palette palette = new Palette(h.palette.length / 3);
            for (int i = 0; i < palette.getColors(); i++) {
                // tRNS gives one alpha byte per leading palette entry; later entries, or all
                // entries when the chunk is absent, are opaque (255).
                int alpha = h.transparency != null && i < h.transparency.length ? h.transparency[i] & 0xFF : 255;
                palette.setEntry(i, new Color(alpha, h.palette[3 * i] & 0xFF, h.palette[3 * i + 1] & 0xFF, h.palette[3 * i + 2] & 0xFF));
            }
            image.setPalette(palette);
        }
        int channels = channels(h.colorType);
        // Filters work on whole bytes: the unit is bytes per pixel, e.g. 3 for 8-bit RGB and 8 for
        // 16-bit RGBA, and 1 when a pixel is smaller than a byte.
        int filterUnit = Math.max(1, channels * h.bitDepth / 8);
        // Bytes per row, rounded up: width 10 at 1-bit gray gives (10 + 7) / 8 = 2.
        byte[] row = new byte[(h.width * channels * h.bitDepth + 7) / 8];
        // Starts as zeros, which the filters use as the row above the first row.
        byte[] prior = new byte[row.length];
        PixelAccessor accessor = image.getPixelMemory().acquirePixelAccessor();
        // All IDAT chunks were concatenated in readHeader, so one inflater decompresses the whole
        // zlib stream.
        try (DataInputStream data = new DataInputStream(new InflaterInputStream(new ByteArrayInputStream(h.data.toByteArray())))) {
            ScanlineListener unpacker = new PngScanlineUnpacker(this, accessor, h.bitDepth, filterUnit, h.colorType);
            for (int y = 0; y < h.height; y++) {
                int filter = data.readUnsignedByte();
                data.readFully(row);
                unfilter(filter, row, prior, filterUnit);
                unpacker.scanlineEventOccurred(new ScanlineEvent(this, y, row));
                // The buffers swap so that the just-unfiltered row becomes prior for the next row,
                // and the old prior buffer is overwritten by the next readFully.
                byte[] swap = prior;
                prior = row;
                row = swap;
            }
        } catch (EOFException e) {
            throw new CodecException("The PNG image data is truncated.");
        } finally {
            accessor.release();
        }
        return image;
    }

    /**
     * Chunk values gathered by readHeader; resolution keeps the 96 dpi default unless a pHYs chunk
     * in metres replaces it.
     */
    private static final class Header {
        int width, height, bitDepth, interlace;
        PngColorType colorType;
        byte[] palette, transparency;
        Dpi resolution = new Dpi(96, 96, ResolutionUnit.DOTS_PER_INCH);
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
    }

    /** Reads the chunks up to the image data, or to the end when withData is set. */
    private Header readHeader(ImageInputStream stream, boolean withData) throws IOException {
        // Reads the signature from the current position, so the stream must be at the file's first
        // byte.
        if (!isValidFormat(stream))
            throw new CodecException("Not a PNG image.");
        Header h = new Header();
        byte[] prefix = new byte[8];
        while (true) {
            stream.readFully(prefix);
            int length = toInt(prefix, 0);
            String type = new String(prefix, 4, 4, "ISO-8859-1");
            // IEND always ends the walk; IDAT ends it only for header-only reads, before its data
            // is read.
            if (type.equals("IEND") || type.equals("IDAT") && !withData)
                break;
            byte[] chunk = new byte[length];
            stream.readFully(chunk);
            // Skips the chunk's CRC without checking it.
            stream.skipBytes(4);
            if (type.equals("IHDR")) {
                h.width = toInt(chunk, 0);
                h.height = toInt(chunk, 4);
                h.bitDepth = chunk[8];
                h.colorType = PngColorType.fromCode(chunk[9]);
                h.interlace = chunk[12];
                // A null color type is rejected here, before any later chunk or pixel step uses
                // it.
                if (h.colorType == null)
                    throw new CodecException("Unknown PNG color type " + chunk[9]);
            } else if (type.equals("PLTE")) {
                h.palette = chunk;
            } else if (type.equals("tRNS")) {
                h.transparency = chunk;
            } else if (type.equals("pHYs") && chunk[8] == 1) {
                h.resolution = new Dpi(Math.round(toInt(chunk, 0) * 2.54) / 100.0, Math.round(toInt(chunk, 4) * 2.54) / 100.0,
                        ResolutionUnit.DOTS_PER_INCH);
            } else if (type.equals("IDAT")) {
                h.data.write(chunk);
            }
        }
        return h;
    }

    private static int toInt(byte[] b, int off) {
        return (b[off] & 0xFF) << 24 | (b[off + 1] & 0xFF) << 16 | (b[off + 2] & 0xFF) << 8 | b[off + 3] & 0xFF;
    }

    private static int channels(PngColorType type) {
        switch (type) {
            case RGB:
                return 3;
            case GRAY_ALPHA:
                return 2;
            case RGB_ALPHA:
                return 4;
            default:
                return 1;
        }
    }

    /** The pixel format that the unpacker's row routines produce. */
    static PixelFormat pixelFormat(PngColorType type, int bitDepth) {
        // 2-, 4- and 8-bit gray become 8-bit gray, matching deinterlace2_g and deinterlace4_g; 2-
        // and 4-bit palettes become 4-bit indexed, matching deinterlace2; gray with alpha is
        // always 16 bits a pixel.
        switch (type) {
            case GRAY:
                return bitDepth == 1 ? PixelFormat.PIXEL_1BPP_INDEXED
                        : bitDepth == 16 ? PixelFormat.PIXEL_16BPP_GRAYSCALE : PixelFormat.PIXEL_8BPP_GRAYSCALE;
            case COLOR_MAPPED:
                return bitDepth == 1 ? PixelFormat.PIXEL_1BPP_INDEXED
                        : bitDepth == 8 ? PixelFormat.PIXEL_8BPP_INDEXED : PixelFormat.PIXEL_4BPP_INDEXED;
            case GRAY_ALPHA:
                return PixelFormat.PIXEL_16BPP_GRAYSCALE_ALPHA;
            case RGB:
                return bitDepth == 16 ? PixelFormat.PIXEL_48BPP_BGR : PixelFormat.PIXEL_24BPP_BGR;
            default:
                return bitDepth == 16 ? PixelFormat.PIXEL_64BPP_BGRA : PixelFormat.PIXEL_32BPP_BGRA;
        }
    }

    /**
     * Works left to right in place, so a (the byte one unit to the left) is already unfiltered; b
     * is the same byte of the prior row and c the one left of it, with 0 before the first unit.
     * Sums wrap to a byte, as PNG's arithmetic is modulo 256.
     */
    private static void unfilter(int filter, byte[] row, byte[] prior, int unit) throws CodecException {
        for (int i = 0; i < row.length; i++) {
            int a = i >= unit ? row[i - unit] & 0xFF : 0, b = prior[i] & 0xFF, c = i >= unit ? prior[i - unit] & 0xFF : 0;
            switch (filter) {
                case 0:
                    continue;
                case 1:
                    row[i] += a;
                    break;
                case 2:
                    row[i] += b;
                    break;
                case 3:
                    // Rounds down: a 7 and b 4 add 5.
                    row[i] += (a + b) >> 1;
                    break;
                case 4:
                    // Picks whichever of a, b and c is nearest a + b - c, preferring a, then b, on
                    // ties: with a 10, b 20 and c 15, p is 15 and c wins.
                    int p = a + b - c, pa = Math.abs(p - a), pb = Math.abs(p - b), pc = Math.abs(p - c);
                    row[i] += pa <= pb && pa <= pc ? a : pb <= pc ? b : c;
                    break;
                default:
                    throw new CodecException("Unknown PNG filter " + filter);
            }
        }
    }

    /** 8-bit RGB(A) to BGR(A); rows of fewer than 3 bytes a pixel are copied. */
    static void deinterlace24(byte[] src, byte[] dst, int bytesPerPixel) {
        // Gray and gray-alpha rows need no reordering, so they are copied up to the shorter
        // buffer's length.
        if (bytesPerPixel < 3) {
            System.arraycopy(src, 0, dst, 0, Math.min(src.length, dst.length));
            return;
        }
        // Swaps the first and third byte of each pixel; a fourth byte (alpha) keeps its place.
        for (int i = 0; i + bytesPerPixel <= src.length; i += bytesPerPixel) {
            dst[i] = src[i + 2];
            dst[i + 1] = src[i + 1];
            dst[i + 2] = src[i];
            if (bytesPerPixel == 4)
                dst[i + 3] = src[i + 3];
        }
    }

    /** 8-bit gray: the layouts match. */
    static void deinterlace24_g(byte[] src, byte[] dst, int bytesPerPixel) {
        System.arraycopy(src, 0, dst, 0, src.length);
    }

    /** 8-bit gray and alpha: the layouts match. */
    static void deinterlace24_la(byte[] src, byte[] dst, int bytesPerPixel) {
        System.arraycopy(src, 0, dst, 0, src.length);
    }

    /** 16-bit RGB, big-endian, to 16-bit BGR, little-endian. */
    static void deinterlace16_24(byte[] src, byte[] dst, int bytesPerPixel) {
        swap16(src, dst, 6);
    }

    /** 16-bit RGBA, big-endian, to 16-bit BGRA, little-endian. */
    static void deinterlace16_32(byte[] src, byte[] dst, int bytesPerPixel) {
        swap16(src, dst, 8);
    }

    /**
     * Reverses each pixel's first six bytes, so R hi, R lo, G hi, G lo, B hi, B lo becomes B lo, B
     * hi, G lo, G hi, R lo, R hi; with unit 8 the alpha bytes are swapped too.
     */
    private static void swap16(byte[] src, byte[] dst, int unit) {
        for (int i = 0; i + unit <= src.length; i += unit) {
            for (int c = 0; c < 3; c++) {
                dst[i + 2 * c] = src[i + 5 - 2 * c];
                dst[i + 2 * c + 1] = src[i + 4 - 2 * c];
            }
            if (unit == 8) {
                dst[i + 6] = src[i + 7];
                dst[i + 7] = src[i + 6];
            }
        }
    }

    /** 16-bit gray and alpha to 8-bit gray and alpha (the high bytes). */
    static void deinterlace16_la(byte[] src, byte[] dst, int bytesPerPixel) {
        // Keeps every second byte starting at 0, the high byte of each big-endian sample, halving
        // the row.
        for (int i = 0; 2 * i < src.length; i++)
            dst[i] = src[2 * i];
    }

    /** 16-bit gray, big-endian, to little-endian. */
    static void deinterlace16_g(byte[] src, byte[] dst, int bytesPerPixel) {
        for (int i = 0; i + 1 < src.length; i += 2) {
            dst[i] = src[i + 1];
            dst[i + 1] = src[i];
        }
    }

    /** 4-bit gray to 8-bit gray. */
    static void deinterlace4_g(byte[] src, byte[] dst, int bytesPerPixel) {
        // Pixel i sits in the high nibble of byte i / 2 when i is even; multiplying by 17 spreads
        // 0..15 over 0..255, so 15 becomes 255.
        for (int i = 0; i < dst.length && i / 2 < src.length; i++)
            dst[i] = (byte) ((src[i / 2] >> (i % 2 == 0 ? 4 : 0) & 15) * 17);
    }

    /** 2-bit gray to 8-bit gray. */
    static void deinterlace2_g(byte[] src, byte[] dst, int bytesPerPixel) {
        // Pixel i takes bits 7-6, 5-4, 3-2 or 1-0 of byte i / 4; multiplying by 85 maps 3 to 255
        // and 1 to 85.
        for (int i = 0; i < dst.length && i / 4 < src.length; i++)
            dst[i] = (byte) ((src[i / 4] >> (6 - 2 * (i % 4)) & 3) * 85);
    }

    /** 2-bit indices to 4-bit indices. */
    static void deinterlace2(byte[] src, byte[] dst, int bytesPerPixel) {
        // Each nibble holds two 2-bit indices, which go to the high and low nibble of one output
        // byte: src 0b11100100 gives dst 0x32 then 0x10.
        for (int i = 0; i < dst.length && i / 2 < src.length; i++) {
            int pair = src[i / 2] >> (i % 2 == 0 ? 4 : 0) & 15;
            dst[i] = (byte) ((pair >> 2) << 4 | pair & 3);
        }
    }
}
