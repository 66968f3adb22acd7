/*
 * Checks that ICCColorSpace turns CMYK into RGB, both for single colour values and for pixel
 * bytes. The shared static profile is swapped for the platform sRGB space, so the results can be
 * predicted.
 */
package org.jpedal.color;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class ICCColorSpaceTest {

    @Test
    void cmykValuesAndPixelsToRgb() {
        // With the static field cleared, the constructor must load a profile of its own. Setting
        // the field afterwards makes later construction use sRGB.
        ICCColorSpace.iccColorSpace = null;
        assertThrows(IllegalArgumentException.class, ICCColorSpace::new); // the bundled profile's name is hidden
        ColorSpace profile = ColorSpace.getInstance(ColorSpace.CS_sRGB);
        ICCColorSpace.iccColorSpace = profile;

        ICCColorSpace space = new ICCColorSpace();
        assertSame(profile, ICCColorSpace.getDefaultColorSpace());
        // C=0, M=1, Y=1, K=0 gives pure red, 255, 0, 0.
        space.setValuesFromStrings(new String[] {"0", "1", "1", "0"}, 4);
        assertEquals(new PdfColor(255, 0, 0), space.awtColor);
        // Black alone at 0.5 gives mid grey: 0.5 × 255 = 127.5, which becomes 128.
        space.setValues(new float[] {0, 0, 0, 0.5f}, 4);
        assertEquals(new PdfColor(128, 128, 128), space.awtColor);

        // These are two CMYK pixels. All zeros becomes white, 255 255 255. C=255, M=0, Y=255, K=0
        // becomes green, 0 255 0.
        byte[] cmyk = {0, 0, 0, 0, (byte) 255, 0, (byte) 255, 0};
        assertArrayEquals(new byte[] {(byte) 255, (byte) 255, (byte) 255, 0, (byte) 255, 0}, space.convertBytes(cmyk));
        BufferedImage image = space.toImage(cmyk, 2, 1, null, 2, 1, false, null);
        assertEquals(0xffffff, image.getRGB(0, 0) & 0xffffff);
        assertEquals(0x00ff00, image.getRGB(1, 0) & 0xffffff);
        // Six bytes for a 2 × 1 image are three per pixel, and the result shows them taken as RGB
        // unchanged: the second pixel is 4, 5, 6.
        byte[] rgb = {1, 2, 3, 4, 5, 6};
        assertEquals(0x040506, space.toImage(rgb, 2, 1, null, 2, 1, false, null).getRGB(1, 0) & 0xffffff);
    }
}
