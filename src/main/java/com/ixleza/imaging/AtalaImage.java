/*
 * Keeps an image's pixels in PixelMemory and moves them to and from Java2D. All pixel access goes
 * through readPixels and writePixels, which copy whole rows through a PixelAccessor. createRaster
 * wraps such a copy in a raster whose bands follow the stored layout, and storeRaster writes a
 * changed raster back. Format conversion, channel splitting and BufferedImage exchange all work on
 * these copies, passing colors as packed ARGB ints through getArgb and putArgb. As a result, no
 * raster or BufferedImage stays linked to the image's memory.
 */
package com.ixleza.imaging;

import com.ixleza.imaging.codec.ImageDecoder;
import com.ixleza.imaging.codec.MultiFramedImageDecoder;
import com.ixleza.imaging.codec.RegisteredDecoders;
import com.ixleza.imaging.colormanagement.ColorProfile;
import com.ixleza.imaging.imageprocessing.Channels;
import com.ixleza.imaging.memory.PixelAccessor;
import com.ixleza.imaging.memory.PixelMemory;
import com.ixleza.imaging.memory.PixelMemoryFactory;
import com.ixleza.imaging.memory.PixelMemoryFactoryParameters;
import com.ixleza.products.AtalaInternal;
import com.ixleza.shared.Disposable;

import java.awt.Dimension;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferUShort;
import java.awt.image.IndexColorModel;
import java.awt.image.MultiPixelPackedSampleModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.IOException;
import java.util.EnumSet;
import java.util.HashMap;

import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.ImageInputStream;

/**
 * An image: its size, pixel format, palette, resolution, color profile and pixel memory.
 * <p>
 * Pixels are stored row by row, each row padded to 4 bytes. Color channels are stored B, G, R(, A);
 * CMYK as C, M, Y, K; 16-bit channels little-endian.
 * </p>
 */
public class AtalaImage implements Disposable {
    private final int width;
    private final int height;
    private final PixelFormat pixelFormat;
    private final PixelMemory pixelMemory;
    private Palette palette;
    private ColorProfile colorProfile;
    /**
     * Every image starts at 96 by 96 dots per inch until a resolution is set or copied from a
     * source.
     */
    private Dpi resolution = new Dpi(96, 96, ResolutionUnit.DOTS_PER_INCH);

    public AtalaImage(int width, int height, PixelFormat pixelFormat) {
        if (width <= 0 || height <= 0)
            throw new IllegalArgumentException("The width and height must be positive.");
        this.width = width;
        this.height = height;
        this.pixelFormat = pixelFormat;
        int stride = PixelFormatUtilities.rowStride(pixelFormat, width);
        // The byte count is computed as a long so that large images do not overflow int before
        // allocation.
        pixelMemory = PixelMemoryFactory.getFactory().allocate(
                new PixelMemoryFactoryParameters((long) stride * height, height, stride, 0, true));
        // Indexed formats get a default palette, and every other format keeps a null palette.
        switch (pixelFormat) {
            case PIXEL_1BPP_INDEXED:
                palette = new Palette(PaletteType.BLACK_AND_WHITE);
                break;
            case PIXEL_4BPP_INDEXED:
                palette = new Palette(16);
                // The last three components step by 17, so entry 0 holds 0 and entry 15 holds 255.
                for (int i = 0; i < 16; i++)
                    palette.setEntry(i, new Color(255, i * 17, i * 17, i * 17));
                break;
            case PIXEL_8BPP_INDEXED:
                palette = new Palette(PaletteType.GRAYSCALE);
                break;
            default:
                break;
        }
    }

    /**
     * Decodes a frame of the image at the stream's position with the registered decoder for its format.
     */
    public AtalaImage(ImageInputStream stream, int frame, ProgressEventHandler progress) throws IOException {
        // A constructor cannot run code before this(...), so a static method decodes the image and
        // the private constructor takes over its fields.
        this(decode(stream, frame, progress));
    }

    public AtalaImage(ImageInputStream stream, ProgressEventHandler progress) throws IOException {
        this(stream, 0, progress);
    }

    /** Decodes the first frame of an image file. */
    public AtalaImage(String fileName) throws IOException {
        this(decode(fileName));
    }

    private AtalaImage(AtalaImage decoded) {
        width = decoded.width;
        height = decoded.height;
        pixelFormat = decoded.pixelFormat;
        // The decoded image's pixel memory object is taken over, not copied, so disposing either
        // image disposes the same memory.
        pixelMemory = decoded.pixelMemory;
        palette = decoded.palette;
        colorProfile = decoded.colorProfile;
        resolution = decoded.resolution;
    }

    private static AtalaImage decode(ImageInputStream stream, int frame, ProgressEventHandler progress) throws IOException {
        ImageDecoder decoder = RegisteredDecoders.getDecoder(stream);
        // Multi-frame decoders pick the frame; any other decoder can only give frame 0, so any
        // other number throws.
        if (decoder instanceof MultiFramedImageDecoder)
            return ((MultiFramedImageDecoder) decoder).read(stream, frame, progress);
        if (frame != 0)
            throw new ArgumentOutOfRangeException("The image has one frame only.");
        return decoder.read(stream, progress);
    }

    private static AtalaImage decode(String fileName) throws IOException {
        ImageInputStream stream = new FileImageInputStream(new File(fileName));
        try {
            // Progress reporting is off for file loads, and the stream is closed whether decoding
            // succeeds or throws.
            return decode(stream, 0, null);
        } finally {
            stream.close();
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRowStride() {
        return pixelMemory.getRowStride();
    }

    /**
     * Gets the number of bits per pixel.
     */
    public int getColorDepth() {
        return PixelFormatUtilities.bitsPerPixel(pixelFormat);
    }

    public PixelFormat getPixelFormat() {
        return pixelFormat;
    }

    public Palette getPalette() {
        return palette;
    }

    public void setPalette(Palette palette) {
        this.palette = palette;
    }

    public ColorProfile getColorProfile() {
        return colorProfile;
    }

    public void setColorProfile(ColorProfile colorProfile) {
        this.colorProfile = colorProfile;
    }

    public Dpi getResolution() {
        return resolution;
    }

    public void setResolution(Dpi resolution) {
        this.resolution = resolution;
    }

    public PixelMemory getPixelMemory() {
        return pixelMemory;
    }

    public void dispose() {
        pixelMemory.dispose();
    }

    /**
     * Creates an image of the given size with this image's format, palette, resolution and profile;
     * its pixels are zero.
     */
    public AtalaImage getAllocatedCopy(Dimension size) {
        // Dimension's double sizes are truncated to int.
        return allocate((int) size.getWidth(), (int) size.getHeight(), pixelFormat);
    }

    private AtalaImage allocate(int w, int h, PixelFormat format) {
        AtalaImage copy = new AtalaImage(w, h, format);
        // The palette is shared only when the format is unchanged; otherwise the new image keeps
        // the constructor's default for its format. The profile and resolution objects are shared
        // either way.
        if (format == pixelFormat)
            copy.palette = palette;
        copy.colorProfile = colorProfile;
        copy.resolution = resolution;
        return copy;
    }

    /**
     * Gets a copy of this image converted to another pixel format.
     */
    public AtalaImage getChangedPixelFormat(PixelFormat format) {
        AtalaImage result = allocate(width, height, format);
        WritableRaster dst = result.createRaster();
        // The same format copies samples unchanged; otherwise each pixel goes through ARGB, read
        // in this image's format and written in the target's.
        if (format == pixelFormat) {
            dst.setRect(createRaster());
        } else {
            Raster src = createRaster();
            int[] samples = new int[4];
            // Remembers the palette index chosen for each ARGB value, so the closest-entry search
            // runs once per distinct color when the target is indexed.
            HashMap<Integer, Integer> indexCache = new HashMap<Integer, Integer>();
            for (int y = 0; y < height; y++)
                for (int x = 0; x < width; x++)
                    result.putArgb(dst, x, y, getArgb(src, x, y, samples), samples, indexCache);
        }
        // The raster wraps a copy, so the converted pixels reach the new image only through this
        // call.
        result.storeRaster(dst);
        return result;
    }

    /**
     * Splits the stored channels into grayscale images. The array has one slot per channel
     * of the format; the slots of channels not asked for are null.
     */
    public AtalaImage[] splitChannels(EnumSet<Channels> channels) {
        int bits = PixelFormatUtilities.bitsPerChannel(pixelFormat);
        // Channels under 8 bits share bytes with their neighbours, so they cannot be copied out a
        // byte at a time.
        if (bits < 8)
            throw new IncompatiblePixelFormatException("Channels of fewer than 8 bits cannot be split.");
        int bytes = bits / 8;
        int pixelBytes = PixelFormatUtilities.bitsPerPixel(pixelFormat) / 8;
        AtalaImage[] result = new AtalaImage[PixelFormatUtilities.channelsPerPixel(pixelFormat)];
        byte[] data = readPixels();
        for (Channels channel : channels) {
            // The ordinal is the channel's position within each pixel's stored bytes, so for BGR
            // ordinal 0 takes the blue byte.
            int c = channel.ordinal();
            // Channels the format does not have are skipped.
            if (c >= result.length)
                continue;
            AtalaImage part = allocate(width, height,
                    bytes == 2 ? PixelFormat.PIXEL_16BPP_GRAYSCALE : PixelFormat.PIXEL_8BPP_GRAYSCALE);
            // The split gray image does not carry the source's color profile.
            part.colorProfile = null;
            int stride = part.getRowStride();
            byte[] out = new byte[stride * height];
            // Pixel x of row y starts at y * stride + x * pixelBytes + c * bytes; for 48-bit BGR,
            // channel 1 at x = 10 starts at byte 62 of the row and lands at byte 20 of the output
            // row.
            for (int y = 0; y < height; y++)
                for (int x = 0; x < width; x++)
                    System.arraycopy(data, y * getRowStride() + x * pixelBytes + c * bytes, out, y * stride + x * bytes, bytes);
            part.writePixels(out);
            result[c] = part;
        }
        return result;
    }

    /**
     * Gets a BufferedImage holding a copy of the pixels; CMYK images come as RGB.
     */
    public BufferedImage toBufferedImage() {
        // Java2D is given RGB here, because createColorModel builds only gray or sRGB models.
        if (pixelFormat == PixelFormat.PIXEL_32BPP_CMYK)
            return getChangedPixelFormat(PixelFormat.PIXEL_24BPP_BGR).toBufferedImage();
        // The BufferedImage wraps a fresh copy of the pixels and is not premultiplied.
        return new BufferedImage(createColorModel(), createRaster(), false, null);
    }

    /**
     * Creates an image from a BufferedImage: indexed and grayscale images keep their layout,
     * others become 24-bit BGR, or 32-bit BGRA when they have alpha.
     */
    public static AtalaImage fromBufferedImage(BufferedImage image) {
        ColorModel cm = image.getColorModel();
        int w = image.getWidth(), h = image.getHeight();
        AtalaImage result;
        // Pixel sizes map to the nearest indexed format: 1 bit to 1bpp, 2 to 4 bits to 4bpp, and 5
        // to 8 bits to 8bpp.
        if (cm instanceof IndexColorModel && cm.getPixelSize() <= 8) {
            IndexColorModel icm = (IndexColorModel) cm;
            int size = cm.getPixelSize();
            result = new AtalaImage(w, h, size == 1 ? PixelFormat.PIXEL_1BPP_INDEXED
                    : size <= 4 ? PixelFormat.PIXEL_4BPP_INDEXED : PixelFormat.PIXEL_8BPP_INDEXED);
            // The source's palette replaces the default one and keeps its own size.
            Palette p = new Palette(icm.getMapSize());
            for (int i = 0; i < icm.getMapSize(); i++)
                p.setEntry(i, Color.FromARGB(icm.getRGB(i)));
            result.palette = p;
        } else if (cm.getColorSpace().getType() == ColorSpace.TYPE_GRAY && cm.getNumComponents() == 1) {
            // Gray components wider than 8 bits go to 16-bit gray, and the rest go to 8-bit gray.
            result = new AtalaImage(w, h, cm.getComponentSize(0) > 8
                    ? PixelFormat.PIXEL_16BPP_GRAYSCALE : PixelFormat.PIXEL_8BPP_GRAYSCALE);
        } else {
            result = new AtalaImage(w, h, cm.hasAlpha() ? PixelFormat.PIXEL_32BPP_BGRA : PixelFormat.PIXEL_24BPP_BGR);
            WritableRaster dst = result.createRaster();
            int[] samples = new int[4];
            // getRGB gives each pixel as sRGB ARGB whatever the source model is; no index cache is
            // needed because this target is never indexed.
            for (int y = 0; y < h; y++)
                for (int x = 0; x < w; x++)
                    result.putArgb(dst, x, y, image.getRGB(x, y), samples, null);
            result.storeRaster(dst);
            return result;
        }
        WritableRaster dst = result.createRaster();
        // setRect copies sample values as they are, so indices and gray levels carry over
        // unchanged.
        dst.setRect(image.getRaster());
        result.storeRaster(dst);
        return result;
    }

    private int getArgb(Raster r, int x, int y, int[] s) {
        r.getPixel(x, y, s);
        // 16-bit samples keep their high byte, so 0xABCD becomes 0xAB.
        int shift = PixelFormatUtilities.isMultiByte(pixelFormat) ? 8 : 0;
        // Indexed pixels take the palette entry's color, alpha included.
        if (PixelFormatUtilities.isColorMapped(pixelFormat))
            return argb(palette.getEntry(s[0]));
        // Each RGB part is 255 minus the ink and the black, floored at 0: C = 100 with K = 200
        // gives red 0.
        if (pixelFormat == PixelFormat.PIXEL_32BPP_CMYK)
            return 0xFF000000 | Math.max(0, 255 - s[0] - s[3]) << 16 | Math.max(0, 255 - s[1] - s[3]) << 8
                    | Math.max(0, 255 - s[2] - s[3]);
        boolean alpha = PixelFormatUtilities.hasAlpha(pixelFormat);
        if (PixelFormatUtilities.isGray(pixelFormat)) {
            // Gray is copied into R, G and B; alpha comes from the second band when the format has
            // one, and is opaque otherwise.
            int g = s[0] >> shift;
            return (alpha ? s[1] >> shift : 255) << 24 | g << 16 | g << 8 | g;
        }
        // Bands arrive as R, G, B, A because createRaster reorders the stored B, G, R bytes.
        return (alpha ? s[3] >> shift : 255) << 24 | (s[0] >> shift) << 16 | (s[1] >> shift) << 8 | s[2] >> shift;
    }

    private void putArgb(WritableRaster r, int x, int y, int argb, int[] s, HashMap<Integer, Integer> indexCache) {
        Color c = Color.FromARGB(argb);
        // 257 widens 8-bit values to 16 bits: 255 becomes 65535 and 0x80 becomes 0x8080.
        int scale = PixelFormatUtilities.isMultiByte(pixelFormat) ? 257 : 1;
        if (PixelFormatUtilities.isColorMapped(pixelFormat)) {
            Integer index = indexCache.get(argb);
            // The cache may be null only when the target format is not indexed, as in
            // fromBufferedImage.
            if (index == null) {
                index = palette.getClosestPaletteIndex(c);
                indexCache.put(argb, index);
            }
            s[0] = index;
        } else if (pixelFormat == PixelFormat.PIXEL_32BPP_CMYK) {
            CmykColor cmyk = new CmykColor(c);
            s[0] = cmyk.getC();
            s[1] = cmyk.getM();
            s[2] = cmyk.getY();
            s[3] = cmyk.getK();
        } else if (PixelFormatUtilities.isGray(pixelFormat)) {
            // Luma weights are in thousandths, with +500 to round: pure red 255 gives (76245 +
            // 500) / 1000 = 76.
            s[0] = (299 * c.getR() + 587 * c.getG() + 114 * c.getB() + 500) / 1000 * scale;
            // Alpha is filled even for formats without it, because setPixel reads only as many
            // samples as the raster has bands.
            s[1] = c.getA() * scale;
        } else {
            s[0] = c.getR() * scale;
            s[1] = c.getG() * scale;
            s[2] = c.getB() * scale;
            s[3] = c.getA() * scale;
        }
        r.setPixel(x, y, s);
    }

    private static int argb(Color c) {
        return c.getA() << 24 | c.getR() << 16 | c.getG() << 8 | c.getB();
    }

    private ColorModel createColorModel() {
        if (PixelFormatUtilities.isColorMapped(pixelFormat)) {
            int n = palette.getColors();
            int[] rgb = new int[n];
            for (int i = 0; i < n; i++)
                rgb[i] = argb(palette.getEntry(i));
            // Builds one palette entry per color with alpha kept and no transparent index; the
            // sample size equals the color depth.
            return new IndexColorModel(getColorDepth(), n, rgb, 0, true, -1, DataBuffer.TYPE_BYTE);
        }
        boolean alpha = PixelFormatUtilities.hasAlpha(pixelFormat);
        ColorSpace cs = ColorSpace.getInstance(PixelFormatUtilities.isGray(pixelFormat) ? ColorSpace.CS_GRAY : ColorSpace.CS_sRGB);
        // 16-bit formats get unsigned short samples to match the word rasters from createRaster.
        return new ComponentColorModel(cs, alpha, false, alpha ? Transparency.TRANSLUCENT : Transparency.OPAQUE,
                PixelFormatUtilities.isMultiByte(pixelFormat) ? DataBuffer.TYPE_USHORT : DataBuffer.TYPE_BYTE);
    }

    /**
     * Creates a raster over a copy of the pixels; its bands are R, G, B(, A), C, M, Y, K, gray(, A) or index.
     */
    @AtalaInternal
    public WritableRaster createRaster() {
        byte[] data = readPixels();
        int stride = getRowStride();
        int bits = getColorDepth();
        // Sub-byte formats use a packed model whose scanline stride is the row stride in bytes.
        if (bits < 8)
            return Raster.createWritableRaster(new MultiPixelPackedSampleModel(DataBuffer.TYPE_BYTE, width, height, bits, stride, 0),
                    new DataBufferByte(data, data.length), null);
        int[] offsets;
        switch (pixelFormat) {
            case PIXEL_24BPP_BGR:
            case PIXEL_32BPP_BGR:
            case PIXEL_48BPP_BGR:
                // These are byte offsets per band: R is read at offset 2 of each pixel because
                // storage puts blue first. 32-bit BGR has a pixel stride of 4 with three bands,
                // skipping the fourth byte.
                offsets = new int[] {2, 1, 0};
                break;
            case PIXEL_32BPP_BGRA:
            case PIXEL_64BPP_BGRA:
                offsets = new int[] {2, 1, 0, 3};
                break;
            case PIXEL_32BPP_CMYK:
                offsets = new int[] {0, 1, 2, 3};
                break;
            case PIXEL_16BPP_GRAYSCALE_ALPHA:
                offsets = new int[] {0, 1};
                break;
            default:
                offsets = new int[] {0};
                break;
        }
        if (!PixelFormatUtilities.isMultiByte(pixelFormat))
            return Raster.createInterleavedRaster(new DataBufferByte(data, data.length), width, height, stride, bits / 8, offsets, null);
        short[] words = new short[data.length / 2];
        // Little-endian pairs become words: bytes 0xCD then 0xAB give 0xABCD.
        for (int i = 0; i < words.length; i++)
            words[i] = (short) ((data[2 * i] & 0xFF) | (data[2 * i + 1] & 0xFF) << 8);
        // The stride and pixel stride are counted in words, so a 48-bit pixel uses 3 words.
        return Raster.createInterleavedRaster(new DataBufferUShort(words, words.length), width, height, stride / 2, bits / 16, offsets, null);
    }

    /**
     * Stores the pixels of a raster that createRaster made for this image.
     */
    @AtalaInternal
    public void storeRaster(WritableRaster raster) {
        DataBuffer buffer = raster.getDataBuffer();
        // Byte-backed rasters, packed ones included, are written back directly.
        if (buffer instanceof DataBufferByte) {
            writePixels(((DataBufferByte) buffer).getData());
            return;
        }
        short[] words = ((DataBufferUShort) buffer).getData();
        byte[] data = new byte[words.length * 2];
        for (int i = 0; i < words.length; i++) {
            // Splits each word back into its low byte and then its high byte, reversing
            // createRaster.
            data[2 * i] = (byte) words[i];
            data[2 * i + 1] = (byte) (words[i] >> 8);
        }
        writePixels(data);
    }

    private byte[] readPixels() {
        int stride = getRowStride();
        byte[] data = new byte[stride * height];
        // Access is acquired for the whole copy and released in finally, even if a scanline fails.
        PixelAccessor accessor = pixelMemory.acquirePixelAccessor();
        try {
            // Each row copies the full stride, padding included, so offsets match getRowStride.
            for (int y = 0; y < height; y++)
                System.arraycopy(accessor.acquireScanline(y), 0, data, y * stride, stride);
        } finally {
            accessor.release();
        }
        return data;
    }

    private void writePixels(byte[] data) {
        int stride = getRowStride();
        PixelAccessor accessor = pixelMemory.acquirePixelAccessor();
        try {
            // The whole stride is written, so padding bytes also come from data.
            for (int y = 0; y < height; y++)
                System.arraycopy(data, y * stride, accessor.acquireScanline(y), 0, stride);
        } finally {
            accessor.release();
        }
    }
}
