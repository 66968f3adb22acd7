/*
 * Checks ColorProfile's argument and licence checks, the built-in profile-data and transform
 * factories, and DefaultColorTransform.convert, which maps pixels from a source profile to a
 * target profile and pixel format. The profiles come from the JDK's sRGB and gray ICC profiles, so
 * the results can be checked at known extremes.
 */
package com.ixleza.imaging.colormanagement;

import static org.junit.jupiter.api.Assertions.*;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.IncompatiblePixelFormatException;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.memory.PixelAccessor;
import com.ixleza.licensing.IxlezaLicenseException;

import java.awt.color.ColorSpace;
import java.awt.color.ICC_Profile;

import org.junit.jupiter.api.Test;

class ColorManagementTest {
    /**
     * Raw ICC bytes of the JDK sRGB profile, compared against what the data factory returns.
     */
    private static final byte[] SRGB = ICC_Profile.getInstance(ColorSpace.CS_sRGB).getData();

    @Test
    void profilesRefuseWithoutLicence() {
        assertThrows(IxlezaLicenseException.class, () -> new ColorProfile(SRGB));
        assertThrows(IxlezaLicenseException.class, ColorProfile::fromSrgb);
        // Null data gives IllegalArgumentException rather than the licence exception, so this
        // check is met before the licence check.
        assertThrows(IllegalArgumentException.class, () -> new ColorProfile(null));
    }

    @Test
    void builtInFactories() {
        StandardColorProfileDataFactory data = StandardColorProfileDataFactory.getInstance();
        assertArrayEquals(SRGB, data.getProfileData(StandardColorProfileDataFactory.SRGB));
        // the profile names are hidden: CMYK asks for the same empty name as sRGB
        assertArrayEquals(SRGB, data.getProfileData(StandardColorProfileDataFactory.CMYK));
        // An unknown name returns null instead of throwing.
        assertNull(data.getProfileData("other"));
        assertTrue(ColorTransformFactory.getInstance() instanceof DefaultColorTransformFactory);
        // setInstance refuses null, so the default factory can't be cleared this way.
        assertThrows(IllegalArgumentException.class, () -> ColorTransformFactory.setInstance(null));
    }

    @Test
    void transformConvertsPixelsBetweenProfiles() {
        // Bytes run B, G, R, A per pixel: pixel 0 is white with alpha 77, pixel 1 is opaque black,
        // and pixel 2 is B 255, G 15, R 183, opaque.
        AtalaImage src = new AtalaImage(3, 1, PixelFormat.PIXEL_32BPP_BGRA);
        PixelAccessor a = src.getPixelMemory().acquirePixelAccessor();
        byte[] row = a.acquireScanline(0);
        row[0] = row[1] = row[2] = (byte) 255;
        row[3] = 77;
        row[7] = row[8] = row[11] = (byte) 255;
        row[9] = 15;
        row[10] = (byte) 183;
        a.release();

        ICC_Profile srgb = ICC_Profile.getInstance(SRGB);
        AtalaImage gray = DefaultColorTransform.convert(src, PixelFormat.PIXEL_8BPP_GRAYSCALE, srgb,
                ICC_Profile.getInstance(ColorSpace.CS_GRAY));
        assertEquals(PixelFormat.PIXEL_8BPP_GRAYSCALE, gray.getPixelFormat());
        // The bounds leave room for profile rounding: white maps near 255 and black near 0.
        assertTrue(gray.toBufferedImage().getRaster().getSample(0, 0, 0) > 250);
        assertTrue(gray.toBufferedImage().getRaster().getSample(1, 0, 0) < 5);
        // a mid colour comes out as it does from 24 bits
        AtalaImage gray24 = DefaultColorTransform.convert(src.getChangedPixelFormat(PixelFormat.PIXEL_24BPP_BGR),
                PixelFormat.PIXEL_8BPP_GRAYSCALE, srgb, ICC_Profile.getInstance(ColorSpace.CS_GRAY));
        assertEquals(gray24.createRaster().getSample(2, 0, 0), gray.createRaster().getSample(2, 0, 0));

        // Using sRGB on both sides keeps the colours, and widening to 16 bits multiplies each
        // sample by 257, so 255 becomes 65535 and alpha 77 becomes 19789.
        AtalaImage wide = DefaultColorTransform.convert(src, PixelFormat.PIXEL_64BPP_BGRA, srgb, srgb);
        assertEquals(77 * 257, wide.createRaster().getSample(0, 0, 3));
        // Raster bands come out as R, G, B, A, so pixel 2 reads 183*257 = 47031, then 15*257 =
        // 3855, then 65535 twice.
        assertArrayEquals(new int[] {183 * 257, 15 * 257, 255 * 257, 65535}, wide.createRaster().getPixel(2, 0, (int[]) null));
        // A grayscale pixel format paired with an RGB target profile is refused.
        assertThrows(IncompatiblePixelFormatException.class,
                () -> DefaultColorTransform.convert(src, PixelFormat.PIXEL_8BPP_GRAYSCALE, srgb, srgb));
    }
}
