/*
 * Checks ResampleCommand on small hand-filled images, so that each expected byte can be worked out
 * by hand. The tests cover area averaging, bilinear and filter resampling on 8- and 16-bit gray
 * and on BGR, nearest-neighbour on 1-bit images, palette matching for indexed images, sizing by
 * maximum side and by source rectangle, and the argument checks. The image and row helpers write
 * and read scanline bytes through a PixelAccessor and release it after each use.
 */
package com.ixleza.imaging.imageprocessing;

import static org.junit.jupiter.api.Assertions.*;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.Color;
import com.ixleza.imaging.Palette;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.internals.resample.ResampleFilterRegistry;
import com.ixleza.imaging.memory.PixelAccessor;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ResampleCommandTest {

    /** An image whose rows hold the given bytes. */
    static AtalaImage image(int w, PixelFormat format, int[]... rows) {
        // The number of rows sets the height; only the first rows[y].length bytes of each scanline
        // are written, each truncated to a byte.
        AtalaImage img = new AtalaImage(w, rows.length, format);
        PixelAccessor a = img.getPixelMemory().acquirePixelAccessor();
        for (int y = 0; y < rows.length; y++) {
            byte[] line = a.acquireScanline(y);
            for (int i = 0; i < rows[y].length; i++)
                line[i] = (byte) rows[y][i];
        }
        a.release();
        return img;
    }

    /**
     * Returns the first bytes of scanline y as 0 to 255; & 0xFF undoes Java's signed byte.
     */
    static int[] row(AtalaImage img, int y, int bytes) {
        PixelAccessor a = img.getPixelMemory().acquirePixelAccessor();
        byte[] line = a.acquireScanline(y);
        int[] r = new int[bytes];
        for (int i = 0; i < bytes; i++)
            r[i] = line[i] & 0xFF;
        a.release();
        return r;
    }

    /** 4 x 4 BGR image; every sample of pixel (x, y) is 10 * (x + 4y). */
    static AtalaImage gradient() {
        int[][] rows = new int[4][12];
        for (int i = 0; i < 48; i++)
            rows[i / 12][i % 12] = 10 * (i % 12 / 3 + 4 * (i / 12));
        return image(4, PixelFormat.PIXEL_24BPP_BGR, rows);
    }

    static AtalaImage run(ResampleCommand c, AtalaImage img) {
        return c.apply(img).getImage();
    }

    @Test
    void resamplesEachKindOfImage() {
        // DEFAULT shrinking both axes averages areas
        AtalaImage out = run(new ResampleCommand(new Dimension(2, 2), ResampleMethod.DEFAULT), gradient());
        assertEquals(2, out.getWidth());
        assertEquals(PixelFormat.PIXEL_24BPP_BGR, out.getPixelFormat());
        // Each output pixel averages a 2 x 2 block: (0+10+40+50)/4 = 25 and (20+30+60+70)/4 = 45.
        assertArrayEquals(new int[] {25, 25, 25, 45, 45, 45}, row(out, 0, 6));
        // (80+90+120+130)/4 = 105 and (100+110+140+150)/4 = 125.
        assertArrayEquals(new int[] {105, 105, 105, 125, 125, 125}, row(out, 1, 6));

        AtalaImage gray = image(2, PixelFormat.PIXEL_8BPP_GRAYSCALE, new int[] {0, 200});
        Dimension wider = new Dimension(4, 1);
        // This matches pixel-centre mapping: the output centres fall at source -0.25, 0.25, 0.75
        // and 1.25, and with clamping at the edges they give 0, 50, 150 and 200.
        assertArrayEquals(new int[] {0, 50, 150, 200}, row(run(new ResampleCommand(wider, ResampleMethod.BILINEAR), gray), 0, 4));
        assertArrayEquals(new int[] {0, 50, 150, 200}, row(run(new ResampleCommand(wider, ResampleMethod.TRIANGLE_FILTER), gray), 0, 4));

        // 16-bit samples: 0 and 40000, little-endian
        AtalaImage words = image(2, PixelFormat.PIXEL_16BPP_GRAYSCALE, new int[] {0, 0, 0x40, 0x9C});
        // The weights are the same quarters as in the 8-bit case: 10000 is 0x2710 and 30000 is
        // 0x7530, stored low byte first.
        assertArrayEquals(new int[] {0, 0, 0x10, 0x27, 0x30, 0x75, 0x40, 0x9C},
                row(run(new ResampleCommand(wider, ResampleMethod.BILINEAR), words), 0, 8));

        AtalaImage bits = image(2, PixelFormat.PIXEL_1BPP_INDEXED, new int[] {0x80});
        AtalaImage bigger = run(new ResampleCommand(new Dimension(4, 2), ResampleMethod.NEAREST_NEIGHBOR), bits);
        // Bits run from the high bit, so 0x80 is pixel 0 set; doubling each pixel gives 1100,
        // which is 0xC0, and row 1 repeats row 0.
        assertArrayEquals(new int[] {0xC0}, row(bigger, 1, 1));
        // a filter needs continuous samples: the 1-bit image becomes grayscale
        assertEquals(PixelFormat.PIXEL_8BPP_GRAYSCALE,
                run(new ResampleCommand(wider, ResampleMethod.BOX_FILTER), bits).getPixelFormat());

        // indexed: the blended colour is matched to the nearest palette entry
        AtalaImage indexed = image(2, PixelFormat.PIXEL_8BPP_INDEXED, new int[] {0, 1});
        Palette p = new Palette(3);
        p.setEntry(1, new Color(255, 255, 255, 255));
        p.setEntry(2, new Color(255, 128, 128, 128));
        indexed.setPalette(p);
        // The ends clamp to indices 0 and 1; the middle output falls halfway between them, and the
        // nearest palette entry to that blend is 2.
        assertArrayEquals(new int[] {0, 2, 1}, row(run(new ResampleCommand(new Dimension(3, 1), ResampleMethod.BILINEAR), indexed), 0, 3));
    }

    @Test
    void sizesAndRegions() {
        ResampleCommand byMax = new ResampleCommand(ResampleMethod.NEAREST_NEIGHBOR);
        // The longer side becomes 2 and the other side keeps the ratio: 4 x 2 gives 2 x 1, and 2 x
        // 4 gives 1 x 2.
        byMax.setMaxSize(2);
        AtalaImage out = run(byMax, image(4, PixelFormat.PIXEL_8BPP_GRAYSCALE, new int[4], new int[4]));
        assertEquals(new Dimension(2, 1), new Dimension(out.getWidth(), out.getHeight()));
        // each image gets the size of its own aspect ratio
        out = run(byMax, image(2, PixelFormat.PIXEL_8BPP_GRAYSCALE, new int[2], new int[2], new int[2], new int[2]));
        assertEquals(new Dimension(1, 2), new Dimension(out.getWidth(), out.getHeight()));

        // The rectangle picks the bottom-right 2 x 2 block, 100, 110, 140 and 150, whose mean is
        // 125.
        AtalaImage corner = run(new ResampleCommand(new Rectangle(2, 2, 2, 2), new Dimension(1, 1), ResampleMethod.AREA_AVERAGE), gradient());
        assertArrayEquals(new int[] {125, 125, 125}, row(corner, 0, 3));

        // the command takes each image whole again: its empty source rect is not overwritten
        ResampleCommand whole = new ResampleCommand(new Dimension(1, 1), ResampleMethod.AREA_AVERAGE);
        run(whole, image(2, PixelFormat.PIXEL_24BPP_BGR, new int[6], new int[6]));
        // All 16 pixels are averaged; the mean x and y are both 1.5, giving 10*(1.5+6) = 75.
        assertArrayEquals(new int[] {75, 75, 75}, row(run(whole, gradient()), 0, 3));
    }

    @Test
    void everyFilterKeepsAFlatImageFlat() {
        // Every filter must return exactly 77 on a flat 5 x 5 image, which needs its weights to
        // sum to one after rounding; the 2 x 3 target shrinks each axis by a different ratio.
        int[] flat = new int[15];
        Arrays.fill(flat, 77);
        AtalaImage img = image(5, PixelFormat.PIXEL_24BPP_BGR, flat, flat, flat, flat, flat);
        for (ResampleMethod m : ResampleMethod.values()) {
            // Methods that aren't filter functions are skipped, and m.toString() names the failing
            // method.
            if (!m.isFilterFunction())
                continue;
            AtalaImage out = run(new ResampleCommand(new Dimension(2, 3), m), img);
            for (int y = 0; y < 3; y++)
                assertArrayEquals(new int[] {77, 77, 77, 77, 77, 77}, row(out, y, 6), m.toString());
        }
    }

    @Test
    void refusesBadSettings() {
        AtalaImage img = gradient();
        assertThrows(IllegalArgumentException.class,
                () -> run(new ResampleCommand(new Dimension(5, 5), ResampleMethod.AREA_AVERAGE), img));
        assertThrows(IllegalArgumentException.class,
                () -> run(new ResampleCommand(new Dimension(2, 2), ResampleMethod.LANCZOS_FILTER), new AtalaImage(4, 4, PixelFormat.PIXEL_48BPP_BGR)));
        // A command built with no size is refused when applied.
        assertThrows(IllegalArgumentException.class, () -> run(new ResampleCommand(), img));
        ResampleCommand tooThin = new ResampleCommand();
        tooThin.setMaxSize(1);
        // On a 4 x 1 image, a maximum side of 1 would make the height 1/4 of a pixel.
        assertThrows(IllegalArgumentException.class, () -> run(tooThin, image(4, PixelFormat.PIXEL_8BPP_GRAYSCALE, new int[4])));
        assertThrows(IllegalArgumentException.class,
                () -> run(new ResampleCommand(new Rectangle(9, 9, 2, 2), new Dimension(1, 1), ResampleMethod.BILINEAR), img));
        assertThrows(IllegalArgumentException.class, () -> new ResampleCommand(null, new Dimension(1, 1), ResampleMethod.DEFAULT));
        assertThrows(IllegalArgumentException.class, () -> new ResampleCommand(new Dimension(0, 1), ResampleMethod.DEFAULT));
        assertThrows(IllegalArgumentException.class, () -> new ResampleCommand().setMaxSize(0));
        // ResampleFilterRegistry has no filter for BILINEAR, and asking for one throws.
        assertThrows(IllegalArgumentException.class, () -> ResampleFilterRegistry.getFilter(ResampleMethod.BILINEAR));
    }
}
