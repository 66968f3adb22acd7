/*
 * Checks that TiffFile reads multi-page TIFFs and saves a merged, reordered file that TiffDecoder
 * can decode page by page. It also checks that FileReloader spills an image to a TIFF file whose
 * compression depends on the pixel format. The page and tiff helpers build small striped images
 * and write them with the JDK's ImageIO TIFF writer, so each test starts from real files in either
 * byte order. TiffDocument and ImageSourceNode are only exercised as far as they run here without
 * a licence.
 */
package com.ixleza.imaging.codec.tiff;

import static org.junit.jupiter.api.Assertions.*;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.codec.TiffDecoder;
import com.ixleza.imaging.imagesources.FileReloader;
import com.ixleza.imaging.imagesources.ImageSourceNode;
import com.ixleza.licensing.IxlezaLicenseException;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.ByteOrder;
import java.nio.file.Path;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.FileImageOutputStream;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TiffModelTest {
    /**
     * JUnit injects a fresh directory for each test, and every file written by tiff and by
     * FileReloader is placed in it.
     */
    @TempDir
    Path dir;

    /**
     * Builds a width x 6 image and sets every even column of row 1 to rgb, leaving the rest at the
     * type's zero (black); for width 5 that marks x = 0, 2 and 4, so tests probe the last even
     * column for the colour and odd columns for black.
     */
    private static BufferedImage page(int width, int type, int rgb) {
        BufferedImage image = new BufferedImage(width, 6, type);
        for (int x = 0; x < width; x += 2)
            image.setRGB(x, 1, rgb);
        return image;
    }

    /**
     * Writes all pages into one file through a write sequence; prepareWriteSequence,
     * writeToSequence and endWriteSequence must run in that order, and the byte order is set on
     * the stream before setOutput so the file is written in it.
     */
    private File tiff(String name, String compression, ByteOrder order, BufferedImage... pages) throws IOException {
        File file = dir.resolve(name).toFile();
        // next() throws NoSuchElementException if ImageIO has no TIFF writer registered.
        ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        // setCompressionType throws IllegalStateException unless the mode is MODE_EXPLICIT first.
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionType(compression);
        try (ImageOutputStream out = new FileImageOutputStream(file)) {
            out.setByteOrder(order);
            writer.setOutput(out);
            writer.prepareWriteSequence(null);
            for (BufferedImage p : pages)
                writer.writeToSequence(new IIOImage(p, null, null), param);
            writer.endWriteSequence();
        }
        return file;
    }

    @Test
    void documentRefusesWithoutLicence() {
        assertThrows(IxlezaLicenseException.class, TiffDocument::new);
    }

    @Test
    void filesMergeAndReorderLikeTheDocumentSavesThem() throws IOException {
        // pages of a big-endian and a little-endian file, in the order TiffDocument.save takes them
        File a = tiff("a.tif", "LZW", ByteOrder.BIG_ENDIAN, page(5, BufferedImage.TYPE_INT_RGB, 0xFF0000), page(7, BufferedImage.TYPE_INT_RGB, 0x00FF00));
        // CCITT T.6 takes only bilevel images, hence TYPE_BYTE_BINARY; writing it little-endian
        // makes the merge mix byte orders.
        File b = tiff("b.tif", "CCITT T.6", ByteOrder.LITTLE_ENDIAN, page(9, BufferedImage.TYPE_BYTE_BINARY, 0xFFFFFF));
        File merged = dir.resolve("m.tif").toFile();
        try (ImageInputStream ia = new FileImageInputStream(a); ImageInputStream ib = new FileImageInputStream(b);
                ImageOutputStream out = new FileImageOutputStream(merged)) {
            // result starts empty and takes images from both parsed files, so output page 0 is the
            // 9-wide bilevel page, page 1 the 7-wide green page and page 2 the 5-wide red page.
            TiffFile fa = new TiffFile(), fb = new TiffFile(), result = new TiffFile();
            fa.read(ia);
            fb.read(ib);
            assertEquals(2, fa.getImages().size());
            result.getImages().add(fb.getImages().get(0));
            result.getImages().add(fa.getImages().get(1));
            result.getImages().add(fa.getImages().get(0));
            // save runs inside the try, so ia and ib are still open while the merged file is
            // written.
            result.save(out);
        }
        TiffDecoder decoder = new TiffDecoder();
        try (ImageInputStream in = new FileImageInputStream(merged)) {
            assertTrue(decoder.isValidFormat(in));
            // isValidFormat reads from the stream, so it is rewound to the header before the frame
            // count is read.
            in.seek(0);
            assertEquals(3, decoder.getFrameCount(in));
            assertEquals(PixelFormat.PIXEL_1BPP_INDEXED, decoder.getImageInfo(in, 0).getPixelFormat());
            assertEquals(7, decoder.getImageInfo(in, 1).getSize().width);
            BufferedImage first = decoder.read(in, 0, null).toBufferedImage();
            // The bilevel page was 9 wide with white on even columns of row 1: (8,1) is white and
            // (7,1) black.
            assertEquals(0xFFFFFFFF, first.getRGB(8, 1));
            assertEquals(0xFF000000, first.getRGB(7, 1));
            // Green was marked on x = 0, 2, 4, 6 of the 7-wide page, and red on x = 0, 2, 4 of the
            // 5-wide page.
            assertEquals(0xFF00FF00, decoder.read(in, 1, null).toBufferedImage().getRGB(6, 1));
            assertEquals(0xFFFF0000, decoder.read(in, 2, null).toBufferedImage().getRGB(4, 1));
        }
    }

    /**
     * Parses the file again and returns tag 259 of the first image, which the TIFF standard
     * defines as Compression.
     */
    private static long compression(File file) throws IOException {
        try (ImageInputStream in = new FileImageInputStream(file)) {
            TiffFile tiff = new TiffFile();
            tiff.read(in);
            return tiff.getImages().get(0).getValue(259, 0);
        }
    }

    @Test
    void spilledImagesGoToTiffAndReloadThroughTheRegistry() throws IOException {
        AtalaImage bilevel = AtalaImage.fromBufferedImage(page(9, BufferedImage.TYPE_BYTE_BINARY, 0xFFFFFF));
        File g4 = dir.resolve("g4.tif").toFile();
        // The constructor writes the file at once, since the next line already reads its
        // compression; 4 is CCITT Group 4 in TIFF.
        FileReloader reloader = new FileReloader(bilevel, g4);
        assertEquals(4, compression(g4));
        AtalaImage color = AtalaImage.fromBufferedImage(page(3, BufferedImage.TYPE_INT_RGB, 0x123456));
        File deflate = dir.resolve("d.tif").toFile();
        new FileReloader(color, deflate);
        // TIFF has two Deflate codes, 8 and 32946, and either one passes.
        assertTrue(compression(deflate) == 8 || compression(deflate) == 32946);
        try (ImageInputStream in = new FileImageInputStream(deflate)) {
            // page(3) marks x = 0 and 2, so (2,1) must read back the colour exactly, with full
            // alpha.
            assertEquals(0xFF123456, new TiffDecoder().read(in, 0, null).toBufferedImage().getRGB(2, 1));
        }
        // the temporary file's prefix is hidden (empty), which File.createTempFile refuses
        assertThrows(IllegalArgumentException.class, () -> new FileReloader(color));

        ImageSourceNode node = new ImageSourceNode(bilevel, reloader);
        // The size is the row stride times the 6 rows that page gives every image.
        assertEquals(bilevel.getRowStride() * 6, node.getImageSize());
        node.acquire();
        assertFalse(node.isReleased());
        // letGo is refused while the node is still acquired; after release it drops the image, so
        // getImage returns null.
        assertThrows(RuntimeException.class, node::letGo);
        node.release();
        node.letGo();
        assertNull(node.getImage());
        // reloading decodes through RegisteredDecoders, whose licence check refuses
        assertThrows(LinkageError.class, node::acquire);
        // disposing the node releases its reloader, which deletes the file
        node.dispose();
        assertFalse(g4.exists());
    }
}
