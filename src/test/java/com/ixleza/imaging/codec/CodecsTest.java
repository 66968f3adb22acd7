/*
 * Round-trips small generated images through the codec package's decoders and checks what they
 * report and what they return. Helper methods build the inputs. `pattern` fills an image with a
 * colour derived from each pixel's position, and `encode` writes an image with the JDK's Image IO
 * writers, optionally progressive. `bmp` writes a `BmpHeader` followed by raw pixel bytes, and
 * `in` wraps a byte array as a fresh `ImageInputStream`. Every probe, info read and pixel read
 * gets its own stream from `in`, because each call consumes the stream it is given. The checks
 * compare decoded pixels with the source, the reported `ImageInfo` with the decoded image, and the
 * exceptions thrown for bad data or a missing licence.
 */
package com.ixleza.imaging.codec;

import static org.junit.jupiter.api.Assertions.*;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.Dpi;
import com.ixleza.imaging.Palette;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.ResolutionUnit;
import com.ixleza.imaging.codec.bmp.BmpEncoder;
import com.ixleza.imaging.codec.bmp.BmpHeader;
import com.ixleza.imaging.codec.pdf.PdfDecoder;
import com.ixleza.licensing.IxlezaLicenseException;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.MemoryCacheImageInputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.jupiter.api.Test;

class CodecsTest {
    /**
     * Each call starts a new memory-cached stream at offset 0, so one byte array can feed several
     * independent decoder calls.
     */
    static ImageInputStream in(byte[] bytes) {
        return new MemoryCacheImageInputStream(new ByteArrayInputStream(bytes));
    }

    /**
     * Uses the first Image IO writer registered for the format name. With `interlaced` set,
     * progressive mode becomes `MODE_DEFAULT`, which the JDK PNG writer honours by writing an
     * interlaced image.
     */
    static byte[] encode(BufferedImage image, String format, boolean interlaced) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageWriter writer = ImageIO.getImageWritersByFormatName(format).next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        if (interlaced)
            param.setProgressiveMode(ImageWriteParam.MODE_DEFAULT);
        MemoryCacheImageOutputStream out = new MemoryCacheImageOutputStream(bytes);
        writer.setOutput(out);
        writer.write(null, new IIOImage(image, null, null), param);
        // Closing the cache stream flushes its buffered bytes into the `ByteArrayOutputStream`;
        // reading the array before this could return a truncated file.
        out.close();
        return bytes.toByteArray();
    }

    /**
     * Multiplication binds before `^`, and shifts bind before `|`, so odd columns get alpha 0x80
     * on ARGB images. For example, x=1, y=0 gives 0x80000000 ^ 0x00280014 = 0x80280014. On a 7×5
     * image every channel stays within a byte: at most 240, 120 and 200.
     */
    static BufferedImage pattern(BufferedImage image) {
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth(); x++)
                image.setRGB(x, y, 0x80000000 * (x & 1) ^ (x * 40 << 16 | y * 30 << 8 | (x + y) * 20));
        return image;
    }

    @Test
    void registryRefusesWithoutLicence() throws IOException {
        // This is a valid 3×2 PNG, so the failures below come from the licence state and not from
        // malformed input.
        byte[] png = encode(pattern(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB)), "png", false);
        // `assertThrows` accepts subclasses, so any `LinkageError`, such as an initializer
        // failure, satisfies these two checks; the encoder constructor must throw the licence
        // exception itself.
        assertThrows(LinkageError.class, () -> new AtalaImage(in(png), null));
        assertThrows(LinkageError.class, RegisteredDecoders::getDecoders);
        assertThrows(IxlezaLicenseException.class, () -> new BmpEncoder(new BmpHeader(1, 1, 24, 0, null, null), null,
                PixelFormat.PIXEL_24BPP_BGR, null, 1, 1, 0));
    }

    @Test
    void pngRowsUnpackToEachPixelFormat() throws IOException {
        // A 2-bit palette of four entries: reds 0, 90, 180 and 255, green always 0, and blues 9
        // down to 6. Used with `TYPE_BYTE_BINARY`, it makes a 2-bit indexed source.
        IndexColorModel twoBit = new IndexColorModel(2, 4, new byte[] {0, 90, (byte) 180, -1}, new byte[4], new byte[] {9, 8, 7, 6});
        BufferedImage[] sources = {new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), new BufferedImage(7, 5, BufferedImage.TYPE_INT_ARGB),
            new BufferedImage(7, 5, BufferedImage.TYPE_BYTE_BINARY), new BufferedImage(7, 5, BufferedImage.TYPE_BYTE_BINARY, twoBit),
            new BufferedImage(7, 5, BufferedImage.TYPE_USHORT_GRAY), new BufferedImage(7, 5, BufferedImage.TYPE_BYTE_GRAY),
            ImageTypeSpecifier.createInterleaved(ColorSpace.getInstance(ColorSpace.CS_sRGB), new int[] {0, 1, 2},
                    DataBuffer.TYPE_USHORT, false, false).createBufferedImage(7, 5)};
        // The expected format for the source at the same index. The 2-bit palette image must come
        // back as 4-bit indexed, and the 16-bit-per-channel RGB image as 48-bit BGR.
        PixelFormat[] formats = {PixelFormat.PIXEL_24BPP_BGR, PixelFormat.PIXEL_32BPP_BGRA, PixelFormat.PIXEL_1BPP_INDEXED,
            PixelFormat.PIXEL_4BPP_INDEXED, PixelFormat.PIXEL_16BPP_GRAYSCALE, PixelFormat.PIXEL_8BPP_GRAYSCALE, PixelFormat.PIXEL_48BPP_BGR};
        PngDecoder decoder = new PngDecoder();
        for (int i = 0; i < sources.length; i++) {
            BufferedImage source = pattern(sources[i]);
            // Writes 0xABCD masked to the band's sample size at (3,2): 1 for 1-bit and 2-bit
            // sources, 0xCD for 8-bit and the full 0xABCD for 16-bit. This puts a value the
            // pattern never makes into the full sample depth.
            source.getRaster().setSample(3, 2, 0, 0xABCD & (1 << source.getSampleModel().getSampleSize(0)) - 1);
            for (boolean interlaced : new boolean[] {false, true}) {
                byte[] png = encode(source, "png", interlaced);
                assertTrue(decoder.isValidFormat(in(png)));
                AtalaImage image = decoder.read(in(png), null);
                // Whatever format the read produces must be the one that `getImageInfo` announced,
                // whether or not the PNG is interlaced.
                assertEquals(decoder.getImageInfo(in(png)).getPixelFormat(), image.getPixelFormat());
                // Only non-interlaced reads must match the exact expected format; an interlaced
                // read may settle on another one.
                assertTrue(interlaced || formats[i] == image.getPixelFormat());
                BufferedImage back = image.toBufferedImage();
                for (int y = 0; y < 5; y++)
                    for (int x = 0; x < 7; x++) {
                        // Colour must survive on both paths, and the failure message names the
                        // source index and the pixel.
                        assertEquals(source.getRGB(x, y), back.getRGB(x, y), i + " at " + x + "," + y);
                        // Raw band-0 samples, such as the 16-bit 0xABCD, are compared only on the
                        // non-interlaced path, where the format is pinned.
                        if (!interlaced)
                            assertEquals(source.getRaster().getSample(x, y, 0), back.getRaster().getSample(x, y, 0));
                    }
            }
        }
        // Two bytes are too short to be a PNG, so the probe must answer false instead of throwing.
        assertFalse(decoder.isValidFormat(in(new byte[] {1, 2})));
    }

    @Test
    void jpegInfoAndPixels() throws IOException {
        // An all-black 9×4 gray JPEG. Only the dimensions and the 8-bit gray format are checked,
        // since JPEG is lossy.
        byte[] jpeg = encode(new BufferedImage(9, 4, BufferedImage.TYPE_BYTE_GRAY), "jpeg", false);
        JpegDecoder decoder = new JpegDecoder();
        assertTrue(decoder.isValidFormat(in(jpeg)));
        ImageInfo info = decoder.getImageInfo(in(jpeg));
        assertEquals(9, info.getSize().width);
        assertEquals(PixelFormat.PIXEL_8BPP_GRAYSCALE, info.getPixelFormat());
        assertEquals(4, decoder.read(in(jpeg), null).getHeight());
    }

    /**
     * Builds a BMP at 300 dpi with a palette of 2^depth entries, followed by the given bytes
     * verbatim. Compression 1 and 2 are the BMP RLE8 and RLE4 codes.
     */
    private static byte[] bmp(int width, int height, int depth, int compression, int... data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        MemoryCacheImageOutputStream out = new MemoryCacheImageOutputStream(bytes);
        new BmpHeader(width, height, depth, compression, new Dpi(300, 300, ResolutionUnit.DOTS_PER_INCH), new Palette(1 << depth)).toStream(out);
        for (int b : data)
            out.write(b);
        out.close();
        return bytes.toByteArray();
    }

    @Test
    void bmpRunLengthRowsAndHeader() throws IOException {
        BmpDecoder decoder = new BmpDecoder();
        // RLE8 trace: 4,3 is four 3s; 0,0 ends the row; 0,3 is an absolute run of 1,2,1, padded by
        // one 0 to an even length; 1,2 is a single 2; and 0,1 ends the bitmap.
        byte[] rle8 = bmp(4, 2, 8, 1, 4, 3, 0, 0, 0, 3, 1, 2, 1, 0, 1, 2, 0, 1);
        assertTrue(decoder.isValidFormat(in(rle8)));
        ImageInfo info = decoder.getImageInfo(in(rle8));
        assertEquals(300, info.getResolution().getX());
        assertEquals(PixelFormat.PIXEL_8BPP_INDEXED, info.getPixelFormat());
        AtalaImage image = decoder.read(in(rle8), null);
        // BMP rows are stored bottom-up, so the first decoded row, 3,3,3,3, is the last row of the
        // raster.
        assertArrayEquals(new int[] {1, 2, 1, 2, 3, 3, 3, 3}, image.createRaster().getPixels(0, 0, 4, 2, (int[]) null));

        // In RLE4, count 5 with byte 0x12 alternates the two nibbles to give 1,2,1,2,1, and 0,1
        // then ends the bitmap.
        AtalaImage rle4 = decoder.read(in(bmp(5, 1, 4, 2, 5, 0x12, 0, 1)), null);
        assertArrayEquals(new int[] {1, 2, 1, 2, 1}, rle4.createRaster().getPixels(0, 0, 5, 1, (int[]) null));
        // a delta down one row and right one column, after two pixels: the next run starts at column 3
        AtalaImage delta8 = decoder.read(in(bmp(4, 2, 8, 1, 2, 1, 0, 2, 1, 1, 1, 5, 0, 1)), null);
        // Rows run bottom-up here as well. The two 1s land in the bottom row, and the delta moves
        // up to the top row, where the 5 lands at column 3.
        assertArrayEquals(new int[] {0, 0, 0, 5, 1, 1, 0, 0}, delta8.createRaster().getPixels(0, 0, 4, 2, (int[]) null));
        // The RLE4 delta trace: 0x12 fills columns 0 and 1 of the bottom row, the delta jumps to
        // column 3 of the top row, and 0x33 puts 3s at columns 3 and 4. Only the top row is
        // compared.
        AtalaImage delta4 = decoder.read(in(bmp(5, 2, 4, 2, 2, 0x12, 0, 2, 1, 1, 2, 0x33, 0, 1)), null);
        assertArrayEquals(new int[] {0, 0, 0, 3, 3}, delta4.createRaster().getPixels(0, 0, 5, 1, (int[]) null));
        // a row that ends early keeps nothing of the row before
        AtalaImage early4 = decoder.read(in(bmp(5, 2, 4, 2, 5, 0x12, 0, 0, 1, 0x33, 0, 1)), null);
        assertArrayEquals(new int[] {3, 0, 0, 0, 0}, early4.createRaster().getPixels(0, 0, 5, 1, (int[]) null));
        // A run of 5 in a 4-pixel row overflows the row and must be rejected. A lone count byte
        // with no value byte after it is truncated data and must be rejected as well.
        assertThrows(CodecException.class, () -> decoder.read(in(bmp(4, 1, 8, 1, 5, 1, 0, 1)), null));
        assertThrows(CodecException.class, () -> decoder.read(in(bmp(4, 1, 8, 1, 4)), null));

        BufferedImage rgb = pattern(new BufferedImage(5, 3, BufferedImage.TYPE_INT_RGB));
        // An uncompressed 24-bit BMP from the JDK writer; pixel (4,0) checks that the BGR byte
        // order decodes back to the same RGB value.
        AtalaImage plain = decoder.read(in(encode(rgb, "bmp", false)), null);
        assertEquals(PixelFormat.PIXEL_24BPP_BGR, plain.getPixelFormat());
        assertEquals(rgb.getRGB(4, 0), plain.toBufferedImage().getRGB(4, 0));
    }

    @Test
    void pdfPagesRenderAtTheResolution() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (PDDocument document = new PDDocument()) {
            // A 72×144-point page, one inch by two, whose left half (36 points wide) is filled
            // with the default black.
            PDPage page = new PDPage(new PDRectangle(72, 144));
            document.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                content.addRect(0, 0, 36, 144);
                content.fill();
            }
            // A second, default-size page brings the frame count to two.
            document.addPage(new PDPage());
            document.save(bytes);
        }
        PdfDecoder decoder = new PdfDecoder();
        assertTrue(decoder.isValidFormat(in(bytes.toByteArray())));
        assertEquals(2, decoder.getFrameCount(in(bytes.toByteArray())));
        ImageInfo info = decoder.getImageInfo(in(bytes.toByteArray()));
        // Before `setResolution` is called, the first page is reported as 96×192 pixels, which is
        // 96 pixels per inch on a one-by-two-inch page.
        assertEquals(96, info.getSize().width);
        assertEquals(192, info.getSize().height);
        // At 144 dpi the page is 144×288 pixels and the black half spans columns 0–71, so (10,10)
        // is black and (130,10) is white.
        decoder.setResolution(144);
        AtalaImage image = decoder.read(in(bytes.toByteArray()), 0, null);
        assertEquals(288, image.getHeight());
        assertEquals(0xFF000000, image.toBufferedImage().getRGB(10, 10));
        assertEquals(0xFFFFFFFF, image.toBufferedImage().getRGB(130, 10));
        // A resolution of zero is refused with `IllegalArgumentException`.
        assertThrows(IllegalArgumentException.class, () -> decoder.setResolution(0));
    }
}
