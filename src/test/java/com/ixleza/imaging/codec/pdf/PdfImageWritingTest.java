/*
 * Writes image XObjects through both `PdfImageXObject` and the midlevel `PdfImage`, serialises
 * them with `PdfDocumentWriter`, and checks the raw PDF text and the decoded samples. `draw` makes
 * images with known samples, and `written` and `data` pull out the object text and its stream
 * bytes. `inflate` undoes Flate, and `decoded` hands the bytes to PDFBox to undo any other filter.
 * Most checks loop over both classes and expect the same output from each. The encoder test drives
 * `PdfEncoder` through image lists and an `ImageSource`, checking the PDF version, page tree, page
 * geometry, per-image filters and that every acquired image is released.
 */
package com.ixleza.imaging.codec.pdf;

import static org.junit.jupiter.api.Assertions.*;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.imagesources.ImageSource;
import com.ixleza.io.MemoryImageOutputStream;
import com.ixleza.licensing.IxlezaLicenseException;
import com.ixleza.pdfdoc.PdfDocumentType;
import com.ixleza.pdfdoc.midlevel.FilterName;
import com.ixleza.pdfdoc.midlevel.ImageFilter;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.pdfdoc.midlevel.PdfStream;

import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.zip.Inflater;

import javax.imageio.ImageIO;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.junit.jupiter.api.Test;

/** Both copies of the image XObject, and the encoder's image sources. */
public class PdfImageWritingTest {
    /** an image whose sample (x, y, band) is x * 40 + y * 7 + band */
    static AtalaImage draw(PixelFormat format, int w, int h) {
        AtalaImage image = new AtalaImage(w, h, format);
        WritableRaster r = image.createRaster();
        // `max` masks each sample to its bit depth. At 4 bits, 40 becomes 8 and 80 becomes 0. At 1
        // bit, x * 40 is even, so every sample in row y equals y * 7 & 1.
        int max = (1 << r.getSampleModel().getSampleSize(0)) - 1;
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                for (int b = 0; b < r.getNumBands(); b++)
                    r.setSample(x, y, b, (x * 40 + y * 7 + b) & max);
        image.storeRaster(r);
        return image;
    }

    public static String written(PdfStream image) throws IOException {
        MemoryImageOutputStream out = new MemoryImageOutputStream();
        // Asking for a reference registers the image as object 1. `writePendingReferences` then
        // writes it, and the objects it refers to such as its length, into `out`.
        PdfDocumentWriter writer = new PdfDocumentWriter(out);
        writer.getReference(image);
        writer.writePendingReferences();
        // The output is read back from offset 0. ISO-8859-1 maps each byte to one char, so the
        // stream data survives the trip through a `String` unchanged.
        out.seek(0);
        byte[] b = new byte[(int) out.length()];
        out.readFully(b);
        return new String(b, StandardCharsets.ISO_8859_1);
    }

    /** the data of the first stream; its length must be the one written after it */
    static byte[] data(String s) {
        // `start` skips the seven characters of " stream". The regex then requires the object
        // after `endobj` to hold `end - start`, so the written `Length` must match the bytes
        // between the keywords.
        int start = s.indexOf(" stream") + 7, end = s.indexOf("endstream");
        String tail = s.substring(end);
        assertTrue(tail.matches("(?s)endstream endobj .*? obj " + (end - start) + " endobj .*"), tail);
        return s.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    static byte[] inflate(byte[] data) throws Exception {
        // A new `Inflater` expects the zlib wrapper, so this also checks that the Flate data
        // carries it. Output is gathered 4 KB at a time until the end of the compressed data.
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!inflater.finished())
            out.write(buffer, 0, inflater.inflate(buffer));
        return out.toByteArray();
    }

    /** the samples that PDFBox's image XObject decodes from data under the filter and decode parameters */
    static byte[] decoded(String filter, COSDictionary parms, byte[] data) throws IOException {
        // The raw output stream stores the bytes as already encoded. `Filter` and `DecodeParms`
        // then tell PDFBox which decoder to apply when `createInputStream` reads them.
        COSStream stream = new COSStream();
        try (OutputStream out = stream.createRawOutputStream()) {
            out.write(data);
        }
        stream.setItem(COSName.FILTER, COSName.getPDFName(filter));
        stream.setItem(COSName.DECODE_PARMS, parms);
        return new PDImageXObject(new PDStream(stream), null).createInputStream().readAllBytes();
    }

    static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < b.length; i++)
            b[i] = (byte) values[i];
        return b;
    }

    @Test
    void writesGrayRgbIndexedAndBilevelImagesThatDecodeBack() throws Exception {
        AtalaImage gray = draw(PixelFormat.PIXEL_8BPP_GRAYSCALE, 3, 2);
        AtalaImage rgb = draw(PixelFormat.PIXEL_24BPP_BGR, 2, 1);
        AtalaImage indexed = draw(PixelFormat.PIXEL_4BPP_INDEXED, 3, 1);
        AtalaImage bits = draw(PixelFormat.PIXEL_1BPP_INDEXED, 10, 2);
        for (boolean midlevel : new boolean[] {false, true}) {
            String s = written(midlevel ? new com.ixleza.pdfdoc.midlevel.PdfImage(gray, ImageFilter.FLATE)
                    : new PdfImageXObject(gray, ImageFilter.FLATE));
            // The dictionary is compared as exact text, so its key order and spacing are fixed.
            // `Length` is an indirect reference to object 2.
            assertTrue(s.startsWith("1 0 obj <</Type /XObject /BitsPerComponent 8/ColorSpace /DeviceGray /Height 2/Intent /NONE "
                    + "/Subtype /Image /Width 3/Filter [/FlateDecode ]/Length 2 0 R>> stream"), s);
            // `draw` gives 0, 40, 80 in row 0 and 7, 47, 87 in row 1, one byte per 8-bit gray
            // sample.
            assertArrayEquals(bytes(0, 40, 80, 7, 47, 87), inflate(data(s)));
            for (ImageFilter filter : new ImageFilter[] {ImageFilter.LZW, ImageFilter.RUN_LENGTH}) {
                String name = filter == ImageFilter.LZW ? "LZWDecode" : "RunLengthDecode";
                s = written(midlevel ? new com.ixleza.pdfdoc.midlevel.PdfImage(gray, filter) : new PdfImageXObject(gray, filter));
                assertTrue(s.contains("/Filter [/" + name + " ]"), s);
                assertArrayEquals(bytes(0, 40, 80, 7, 47, 87), decoded(name, null, data(s)));
            }

            s = written(midlevel ? new com.ixleza.pdfdoc.midlevel.PdfImage(rgb) : new PdfImageXObject(rgb));
            // With no filter the stream bytes are compared directly: pixel 0 as 0,1,2 and pixel 1
            // as 40,41,42.
            assertArrayEquals(bytes(0, 1, 2, 40, 41, 42), data(s), "R, G, B from B, G, R memory");

            // the palette override is keyed on a hidden (empty) name, so the colour space is the bare name
            s = written(midlevel ? new com.ixleza.pdfdoc.midlevel.PdfImage(indexed, ImageFilter.FLATE)
                    : new PdfImageXObject(indexed, ImageFilter.FLATE));
            // The colour space is written as the bare Indexed name, with 4 bits per component.
            assertTrue(s.contains("/BitsPerComponent 4/ColorSpace /Indexed "), s);
            // The 4-bit samples are 0, 8 and 0. Nibbles 0 and 8 pack into 0x08, then 0 plus a
            // padding nibble gives 0x00.
            assertArrayEquals(bytes(0x08, 0x00), inflate(data(s)), "4-bit indices packed, row padded to a byte");

            s = written(midlevel ? new com.ixleza.pdfdoc.midlevel.PdfImage(bits, ImageFilter.FLATE)
                    : new PdfImageXObject(bits, ImageFilter.FLATE));
            // Ten pixels need two bytes per row. Row 0 is all 0 and row 1 all 1, so row 1 packs to
            // 0xFF 0xC0 with six padding bits.
            assertArrayEquals(bytes(0x00, 0x00, 0xFF, 0xC0), inflate(data(s)), "1-bit rows packed to whole bytes");
        }
    }

    @Test
    void dctAlphaAndCcittPaths() throws Exception {
        AtalaImage rgb = new AtalaImage(16, 8, PixelFormat.PIXEL_24BPP_BGR);
        // A new 16×8 RGB image that must come back as black. Its DCT stream has to be a JPEG the
        // JDK can read.
        PdfImageXObject jpeg = new PdfImageXObject(rgb, ImageFilter.DCT);
        String s = written(jpeg);
        assertTrue(s.contains("/Filter [/DCTDecode ]"), s);
        BufferedImage decoded = ImageIO.read(new ByteArrayInputStream(data(s)));
        assertEquals(16, decoded.getWidth());
        assertEquals(0, decoded.getRGB(5, 5) & 0xFFFFFF);

        // the alpha channel becomes a soft mask: a second image, Flate-encoded
        BufferedImage argb = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
        argb.setRGB(0, 0, 0x80FF0000);
        argb.setRGB(1, 0, 0xFF00FF00);
        // The alphas 0x80 and 0xFF go to the soft mask, object 2. Its Flate data must inflate to
        // exactly those two bytes, even though the main image was asked for no filter.
        s = written(PdfImageXObject.From32bppBgra(AtalaImage.fromBufferedImage(argb), ImageFilter.NONE));
        assertTrue(s.contains("/SMask 2 0 R"), s);
        assertArrayEquals(bytes(0x80, 0xFF), inflate(data(s.substring(s.indexOf("2 0 obj")))));

        // CMYK's best compression is Flate in both copies, which its filter table holds (DCT it does not)
        AtalaImage cmyk = new AtalaImage(2, 2, PixelFormat.PIXEL_32BPP_CMYK);
        // Both classes must agree that Flate is the best compression for CMYK, and DCT is refused
        // for CMYK.
        assertEquals(ImageFilter.FLATE, PdfImageXObject.getBestCompression(cmyk));
        assertEquals(ImageFilter.FLATE, com.ixleza.pdfdoc.midlevel.PdfImage.getBestCompression(cmyk));
        assertThrows(IllegalArgumentException.class, () -> new PdfImageXObject(cmyk, ImageFilter.DCT));

        // a 1-bit image without a profile is given the sRGB one, which the imaging licence refuses
        AtalaImage bits = new AtalaImage(8, 1, PixelFormat.PIXEL_1BPP_INDEXED);
        assertThrows(IxlezaLicenseException.class, () -> written(new PdfImageXObject(bits, ImageFilter.CCITT_GROUP_4)));
        assertThrows(IxlezaLicenseException.class,
                () -> written(new com.ixleza.pdfdoc.midlevel.PdfImage(bits, ImageFilter.CCITT_GROUP_4)));
        // behind it, the 1-bit samples are encoded with CCITT Group 4 of the image's columns and rows (K -1)
        byte[] rows = bytes(0xA5, 0x40, 0x3C, 0x80);
        byte[] ccitt = new ImageCodecFactory(new PdfImageXObject(draw(PixelFormat.PIXEL_1BPP_INDEXED, 10, 2), ImageFilter.CCITT_GROUP_4))
                .encode(FilterName.CCITT_FAX_DECODE, rows);
        COSDictionary parms = new COSDictionary();
        parms.setInt(COSName.K, -1);
        parms.setInt(COSName.COLUMNS, 10);
        parms.setInt(COSName.ROWS, 2);
        parms.setBoolean(COSName.BLACK_IS_1, true);
        assertArrayEquals(rows, decoded("CCITTFaxDecode", parms, ccitt));
    }

    @Test
    void eachPixelFormatTakesTheFiltersThatSuitItsSamples() {
        AtalaImage rgb = new AtalaImage(2, 1, PixelFormat.PIXEL_24BPP_BGR), cmyk = new AtalaImage(2, 1, PixelFormat.PIXEL_32BPP_CMYK);
        AtalaImage gray16 = new AtalaImage(2, 1, PixelFormat.PIXEL_16BPP_GRAYSCALE), indexed = new AtalaImage(2, 1, PixelFormat.PIXEL_8BPP_INDEXED);
        for (boolean midlevel : new boolean[] {false, true}) {
            // run-length suits any samples; DCT (lossy, 8-bit gray or RGB), and JPX that falls back to it,
            // suit neither 16-bit gray, CMYK nor palette indices
            for (AtalaImage image : new AtalaImage[] {rgb, cmyk})
                assertNotNull(midlevel ? new com.ixleza.pdfdoc.midlevel.PdfImage(image, ImageFilter.RUN_LENGTH)
                        : new PdfImageXObject(image, ImageFilter.RUN_LENGTH));
            for (AtalaImage image : new AtalaImage[] {gray16, cmyk, indexed})
                for (ImageFilter filter : new ImageFilter[] {ImageFilter.DCT, ImageFilter.JPX})
                    assertThrows(IllegalArgumentException.class, () -> {
                        if (midlevel) new com.ixleza.pdfdoc.midlevel.PdfImage(image, filter);
                        else new PdfImageXObject(image, filter);
                    });
        }
    }

    @Test
    void encoderWritesOnePagePerImageAndPicksTheVersion() throws Exception {
        AtalaImage gray = draw(PixelFormat.PIXEL_8BPP_GRAYSCALE, 3, 2);
        AtalaImage rgb = draw(PixelFormat.PIXEL_24BPP_BGR, 2, 1);
        PdfEncoder encoder = new PdfEncoder();
        PdfCodecCompression flate = new PdfCodecCompression(PdfCompressionType.FLATE);
        MemoryImageOutputStream out = new MemoryImageOutputStream();
        // The unqualified `PdfImage` is this package's class, not the midlevel one. `save` must
        // fail on the licence before writing anything, which leaves `out` empty.
        assertThrows(IxlezaLicenseException.class, () -> encoder.save(out, Arrays.asList(new PdfImage(gray, PdfCompressionType.AUTO)), flate));
        assertEquals(0, out.length());

        // behind the licence check: a JPEG 2000 image needs PDF 1.5 (it falls back to DCT when written)
        encoder.write(out, new PdfImageListSource(Arrays.asList(new PdfImage(gray, PdfCompressionType.AUTO),
                new PdfImage(rgb, PdfCompressionType.JPX))), flate);
        // `out` is still empty after the failed `save`, so the document starts at offset 0. It
        // begins with 1.5 because of the JPX image.
        String s = written(out);
        assertTrue(s.startsWith("1.5"), s);
        // The two pages are objects 1 and 2, and the page tree is object 3, which the catalog
        // points at.
        assertTrue(s.contains("/Type /Catalog /Pages 3 0 R>>") && s.contains("/Type /Pages /Kids [1 0 R 2 0 R]/Count 2>>"), s);
        // The 3×2 gray image gets a 2.25×1.5 media box, 0.75 point per pixel. The content stream
        // scales the unit square to that size with `cm` before drawing Im0.
        assertTrue(s.contains("1 0 obj <</Type /Page /Parent 3 0 R/MediaBox [0 0 2.25 1.5]/Resources <</XObject <</Im0 "), s);
        assertTrue(s.contains("q 2.2500 0 0 1.5000 0 0 cm /Im0 Do Q"), s);
        assertTrue(s.contains("/Filter [/FlateDecode ]") && s.contains("/Filter [/DCTDecode ]"), s);

        // an image source: AUTO takes the best compression of each image (DCT for 8-bit gray, Flate for CMYK), images are released
        AtalaImage cmyk = draw(PixelFormat.PIXEL_32BPP_CMYK, 1, 1);
        List<AtalaImage> released = new ArrayList<AtalaImage>();
        // Hands out gray and then CMYK, recording every image given back through `release`.
        ImageSource source = new ImageSource() {
            Iterator<AtalaImage> images = Arrays.asList(gray, cmyk).iterator();
            public boolean hasMoreImages() { return images.hasNext(); }
            public AtalaImage acquireNext() { return images.next(); }
            public void release(AtalaImage image) { released.add(image); }
            public boolean getTotalImagesKnown() { return true; }
            public int getTotalImages() { return 2; }
        };
        MemoryImageOutputStream out3 = new MemoryImageOutputStream();
        encoder.write(out3, new ImageSourcePdfImages(source), new PdfCodecCompression(PdfCompressionType.AUTO));
        s = written(out3);
        // With no JPX image the version stays 1.4. `AUTO` picks DCT for the gray image and Flate
        // for CMYK.
        assertTrue(s.startsWith("1.4") && s.contains("/Count 2>>") && s.contains("/Filter [/DCTDecode ]"), s);
        assertTrue(s.contains("/ColorSpace /DeviceCMYK ") && s.contains("/Filter [/FlateDecode ]"), s);
        // Both acquired images must be released, in the order they were handed out.
        assertEquals(Arrays.asList(gray, cmyk), released);

        // With PDF/A-1b selected, a JPX image no longer raises the version, so the output starts
        // with 1.4.
        encoder.setDocumentType(PdfDocumentType.PDF_A_1B);
        MemoryImageOutputStream out2 = new MemoryImageOutputStream();
        encoder.write(out2, new PdfImageListSource(Arrays.asList(new PdfImage(rgb, PdfCompressionType.JPX))), flate);
        assertTrue(written(out2).startsWith("1.4"));

        // A DCT quality of 0 and a JPEG quality of 101 must both be refused.
        assertThrows(IllegalArgumentException.class, () -> new PdfCodecCompression(PdfCompressionType.DCT, 0));
        assertThrows(IllegalArgumentException.class, () -> flate.setJpegQuality(101));
    }

    /**
     * Reads the whole memory stream back as ISO-8859-1 text, one char per byte.
     */
    static String written(MemoryImageOutputStream out) throws IOException {
        out.seek(0);
        byte[] b = new byte[(int) out.length()];
        out.readFully(b);
        return new String(b, StandardCharsets.ISO_8859_1);
    }
}
