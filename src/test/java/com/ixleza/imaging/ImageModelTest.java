/*
 * Tests the imaging model: the arithmetic and traits of pixel formats, colour conversions and
 * palette lookup, and an image's pixel memory through format changes, channel splitting and
 * conversion to and from BufferedImage.
 */
package com.ixleza.imaging;

import static org.junit.jupiter.api.Assertions.*;

import com.ixleza.imaging.imageprocessing.Channels;
import com.ixleza.imaging.memory.PixelAccessor;

import java.awt.image.BufferedImage;
import java.util.EnumSet;

import org.junit.jupiter.api.Test;

class ImageModelTest {

    @Test
    void pixelFormatFacts() {
        // Rows pad to 4 bytes: 5 pixels × 3 bytes = 15, rounded up to 16.
        assertEquals(16, PixelFormatUtilities.rowStride(PixelFormat.PIXEL_24BPP_BGR, 5));
        assertEquals(4, PixelFormatUtilities.rowStride(PixelFormat.PIXEL_1BPP_INDEXED, 32));
        // 33 one-bit pixels need 5 bytes, which pad to 8.
        assertEquals(8, PixelFormatUtilities.rowStride(PixelFormat.PIXEL_1BPP_INDEXED, 33));
        // 6 bytes × 5 pixels = 30, padded to 32 per row, × 3 rows = 96.
        assertEquals(96, PixelFormatUtilities.imageSize(PixelFormat.PIXEL_48BPP_BGR, 5, 3));
        assertTrue(PixelFormatUtilities.isGray(PixelFormat.PIXEL_16BPP_GRAYSCALE_ALPHA));
        assertTrue(PixelFormatUtilities.hasAlpha(PixelFormat.PIXEL_64BPP_BGRA));
        assertFalse(PixelFormatUtilities.isRGBColor(PixelFormat.PIXEL_32BPP_CMYK));
        assertTrue(PixelFormatUtilities.isColorMapped(PixelFormat.PIXEL_4BPP_INDEXED));
        assertEquals(PixelFormat.PIXEL_32BPP_BGR, PixelFormatUtilities.pixelFormatFromBitsPerPixel(32));
        assertThrows(IllegalArgumentException.class, () -> PixelFormatUtilities.pixelFormatFromBitsPerPixel(16));
        assertThrows(IllegalArgumentException.class, () -> PixelFormatUtilities.paddedRowWidth(8, 3, 0));
        // the friendly names are hidden strings
        assertEquals("", PixelFormatUtilities.getFriendlyName(PixelFormat.PIXEL_24BPP_BGR));
    }

    @Test
    void colorConversions() {
        CmykColor cmyk = new CmykColor(new Color(255, 200, 100, 50));
        // K = 255 − max(200, 100, 50) = 55, then C = 255 − 200 − 55 = 0, M = 255 − 100 − 55 = 100
        // and Y = 255 − 50 − 55 = 150.
        assertArrayEquals(new int[] {0, 100, 150, 55}, new int[] {cmyk.getC(), cmyk.getM(), cmyk.getY(), cmyk.getK()});
        CmykColor black = new CmykColor(new Color(255, 0, 0, 0));
        // For black, K takes the whole 255 and C, M and Y stay 0.
        assertArrayEquals(new int[] {0, 0, 0, 255}, new int[] {black.getC(), black.getM(), black.getY(), black.getK()});
        // Unpacks the int as alpha, red, green, blue from the top byte down.
        Color c = Color.FromARGB(0x80112233);
        assertEquals(new Color(0x80, 0x11, 0x22, 0x33), c);
        assertEquals(0x33, c.getB());
        assertEquals(1, new Palette(PaletteType.BLACK_AND_WHITE).getClosestPaletteIndex(new Color(255, 200, 200, 200)));
        assertEquals(100, new Palette(PaletteType.GRAYSCALE).getClosestPaletteIndex(new Color(255, 100, 100, 100)));
    }

    @Test
    void changeFormatSplitChannelsAndBufferedImages() {
        AtalaImage bgra = new AtalaImage(3, 2, PixelFormat.PIXEL_32BPP_BGRA);
        PixelAccessor a = bgra.getPixelMemory().acquirePixelAccessor();
        byte[] row = a.acquireScanline(1);
        // Four bytes per pixel, so bytes 4 to 7 of row 1 belong to pixel x = 1.
        row[4] = 10; row[5] = 20; row[6] = 30; row[7] = (byte) 200;  // pixel (1,1): B, G, R, A
        a.release();

        AtalaImage bgr = bgra.getChangedPixelFormat(PixelFormat.PIXEL_24BPP_BGR);
        a = bgr.getPixelMemory().acquirePixelAccessor();
        // Three bytes per pixel now, so bytes 3 to 5 hold pixel 1; alpha is dropped and B, G, R
        // stay in order.
        assertArrayEquals(new byte[] {10, 20, 30}, java.util.Arrays.copyOfRange(a.acquireScanline(1), 3, 6));
        a.release();

        AtalaImage[] parts = bgra.splitChannels(EnumSet.of(Channels.CHANNEL_4));
        assertEquals(4, parts.length);
        // One slot per channel; channels that were not asked for stay null.
        assertNull(parts[0]);
        assertEquals(PixelFormat.PIXEL_8BPP_GRAYSCALE, parts[3].getPixelFormat());
        assertEquals(200, parts[3].toBufferedImage().getRaster().getSample(1, 1, 0));

        BufferedImage bi = bgra.toBufferedImage();
        // 0xC8 = 200 alpha, 0x1E = 30 red, 0x14 = 20 green, 0x0A = 10 blue: the BGRA bytes written
        // above, repacked as ARGB.
        assertEquals(0xC81E140A, bi.getRGB(1, 1));
        bi.setRGB(0, 0, 0xFF010203);
        AtalaImage back = AtalaImage.fromBufferedImage(bi);
        assertEquals(PixelFormat.PIXEL_32BPP_BGRA, back.getPixelFormat());
        assertEquals(0xFF010203, back.toBufferedImage().getRGB(0, 0));

        AtalaImage gray = bgr.getChangedPixelFormat(PixelFormat.PIXEL_16BPP_GRAYSCALE);
        // The 8-bit level 22 is widened to 16 bits by × 257, the factor that takes 255 to 65535.
        assertEquals(22 * 257, gray.toBufferedImage().getRaster().getSample(1, 1, 0));
        AtalaImage mono = bgr.getChangedPixelFormat(PixelFormat.PIXEL_1BPP_INDEXED);
        assertEquals(PixelFormat.PIXEL_1BPP_INDEXED, AtalaImage.fromBufferedImage(mono.toBufferedImage()).getPixelFormat());
        AtalaImage cmyk = bgr.getChangedPixelFormat(PixelFormat.PIXEL_32BPP_CMYK);
        // The CMYK image draws pixel (1, 1) as the same RGB as the BGR image it came from.
        assertEquals(bgr.toBufferedImage().getRGB(1, 1), cmyk.toBufferedImage().getRGB(1, 1));
        assertThrows(IncompatiblePixelFormatException.class, () -> mono.splitChannels(EnumSet.of(Channels.CHANNEL_1)));
        bgra.dispose();
    }
}
