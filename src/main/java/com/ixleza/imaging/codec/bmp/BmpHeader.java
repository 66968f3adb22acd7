/*
 * Models the BMP file header and the 40-byte info header, parsing them from a stream in fromStream
 * and writing them back in toStream. Both methods switch the stream to little-endian and restore
 * the caller's byte order in a finally block. When a header is built for writing, the pixel-data
 * offset is derived from the header sizes plus four bytes per palette entry. When a header is
 * read, the offset is taken from the file, so rows are still found when extra header bytes or gaps
 * precede them. Resolution is converted between pixels per meter and Dpi in both directions.
 */
package com.ixleza.imaging.codec.bmp;

import com.ixleza.imaging.Color;
import com.ixleza.imaging.Dpi;
import com.ixleza.imaging.Palette;
import com.ixleza.imaging.PixelFormatUtilities;
import com.ixleza.imaging.ResolutionUnit;
import com.ixleza.imaging.codec.CodecException;

import java.io.IOException;
import java.nio.ByteOrder;

import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

/**
 * The file header and BITMAPINFOHEADER of a BMP file, with its palette.
 * Compression codes: 0 none, 1 RLE8, 2 RLE4.
 */
public class BmpHeader {
    private static final int FILE_HEADER_SIZE = 14;
    private static final int INFO_HEADER_SIZE = 40;
    private final int width;
    private final int height;
    private final boolean topDown;
    private final int bitDepth;
    private final int compressionCode;
    private final Dpi resolution;
    private final Palette palette;
    /**
     * Not final because fromStream replaces the computed value with the file's own offset.
     */
    private int dataOffset;

    /**
     * @param height the number of rows; the rows are stored bottom-up.
     * @param palette the colours of an indexed image, or null.
     */
    public BmpHeader(int width, int height, int bitDepth, int compressionCode, Dpi resolution, Palette palette) {
        this(width, height, false, bitDepth, compressionCode, resolution, palette);
    }

    private BmpHeader(int width, int height, boolean topDown, int bitDepth, int compressionCode, Dpi resolution, Palette palette) {
        this.width = width;
        this.height = height;
        this.topDown = topDown;
        this.bitDepth = bitDepth;
        this.compressionCode = compressionCode;
        this.resolution = resolution;
        this.palette = palette;
        // The offset is 14 + 40 + 4 per palette colour, so a 256-colour palette gives 14 + 40 +
        // 1024 = 1078.
        this.dataOffset = FILE_HEADER_SIZE + INFO_HEADER_SIZE + (palette == null ? 0 : 4 * palette.getColors());
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isTopDown() {
        return topDown;
    }

    public int getBitDepth() {
        return bitDepth;
    }

    public int getCompressionCode() {
        return compressionCode;
    }

    public Dpi getResolution() {
        return resolution;
    }

    public Palette getPalette() {
        return palette;
    }

    /** The offset of the pixel data from the start of the file. */
    public int getDataOffset() {
        return dataOffset;
    }

    /** Reads the headers and palette; the stream is left after the palette. */
    public static BmpHeader fromStream(ImageInputStream stream) throws IOException {
        ByteOrder order = stream.getByteOrder();
        stream.setByteOrder(ByteOrder.LITTLE_ENDIAN);
        try {
            if (stream.readUnsignedShort() != 0x4D42)
                throw new CodecException("Not a BMP image.");
            // Skips the file size and the reserved field, four bytes each.
            stream.skipBytes(8);
            int dataOffset = stream.readInt();
            int infoSize = stream.readInt();
            // Headers shorter than BITMAPINFOHEADER are rejected; longer ones are read as their
            // first 40 bytes, and the rest is skipped below.
            if (infoSize < INFO_HEADER_SIZE)
                throw new CodecException("Unsupported BMP header size " + infoSize);
            int width = stream.readInt(), height = stream.readInt();
            // Skips the plane count.
            stream.skipBytes(2);
            int bitDepth = stream.readUnsignedShort(), compression = stream.readInt();
            // Skips the stored image size.
            stream.skipBytes(4);
            int xppm = stream.readInt(), yppm = stream.readInt(), colors = stream.readInt();
            // Skips the important-colour count plus any header bytes past the first 40; a 124-byte
            // header gives 4 + 124 - 40 = 88 bytes skipped.
            stream.skipBytes(4 + infoSize - INFO_HEADER_SIZE);
            Palette palette = null;
            if (bitDepth <= 8) {
                // A colour count of zero means the full palette for the depth: 1 << 8 = 256
                // entries for 8-bit, 16 for 4-bit and 2 for 1-bit.
                palette = new Palette(colors == 0 ? 1 << bitDepth : colors);
                for (int i = 0; i < palette.getColors(); i++) {
                    // Each entry is stored as blue, green, red and one unused byte.
                    int b = stream.readUnsignedByte(), g = stream.readUnsignedByte(), r = stream.readUnsignedByte();
                    stream.skipBytes(1);
                    palette.setEntry(i, new Color(255, r, g, b));
                }
            }
            // Pixels per meter times 0.0254 gives dots per inch, rounded to two decimals: 3780
            // becomes round(9601.2) / 100 = 96.01. A zero or negative value on either axis falls
            // back to 96 by 96.
            Dpi dpi = xppm > 0 && yppm > 0 ? new Dpi(Math.round(xppm * 2.54) / 100.0, Math.round(yppm * 2.54) / 100.0,
                    ResolutionUnit.DOTS_PER_INCH) : new Dpi(96, 96, ResolutionUnit.DOTS_PER_INCH);
            // A negative height marks top-down rows, and the header keeps the absolute row count.
            BmpHeader header = new BmpHeader(width, Math.abs(height), height < 0, bitDepth, compression, dpi, palette);
            header.dataOffset = dataOffset;
            return header;
        } finally {
            stream.setByteOrder(order);
        }
    }

    public void toStream(ImageOutputStream stream) throws IOException {
        ByteOrder order = stream.getByteOrder();
        stream.setByteOrder(ByteOrder.LITTLE_ENDIAN);
        try {
            // Size of height rows at the padded row stride; the same value feeds both the file
            // size and the image size field.
            int imageSize = PixelFormatUtilities.rowStride(bitDepth, width) * height;
            stream.writeShort(0x4D42);
            stream.writeInt(dataOffset + imageSize);
            stream.writeInt(0);
            stream.writeInt(dataOffset);
            stream.writeInt(INFO_HEADER_SIZE);
            stream.writeInt(width);
            // Top-down headers are written back with a negative height, as fromStream expects.
            stream.writeInt(topDown ? -height : height);
            // One colour plane.
            stream.writeShort(1);
            stream.writeShort(bitDepth);
            stream.writeInt(compressionCode);
            stream.writeInt(imageSize);
            // Without a resolution, 96 is taken as dots per inch: 96 / 0.0254 rounds to 3780
            // pixels per meter.
            stream.writeInt(toPixelsPerMeter(resolution == null ? 96 : resolution.getX(), resolution));
            stream.writeInt(toPixelsPerMeter(resolution == null ? 96 : resolution.getY(), resolution));
            stream.writeInt(palette == null ? 0 : palette.getColors());
            stream.writeInt(0);
            // Entries are written as blue, green, red and a zero byte, the same layout fromStream
            // reads.
            for (int i = 0; palette != null && i < palette.getColors(); i++) {
                Color c = palette.getEntry(i);
                stream.write(new byte[] {(byte) c.getB(), (byte) c.getG(), (byte) c.getR(), 0});
            }
        } finally {
            stream.setByteOrder(order);
        }
    }

    private static int toPixelsPerMeter(double value, Dpi resolution) {
        // Values in dots per centimetre are multiplied by 100. Anything else is treated as dots
        // per inch and divided by 0.0254, so 300 gives 11811.
        boolean perCm = resolution != null && resolution.getUnits() == ResolutionUnit.DOTS_PER_CENTIMETER;
        return (int) Math.round(perCm ? value * 100 : value / 0.0254);
    }
}
