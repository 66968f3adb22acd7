/*
 * Holds two static helpers: one fits a requested rectangle to an image's bounds, the other picks
 * the continuous pixel format that an indexed image's palette needs.
 */
package com.ixleza.imaging.internals;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.Color;
import com.ixleza.imaging.Palette;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.PixelFormatUtilities;

import java.awt.Rectangle;

/** Helpers shared by the image commands. */
public final class ImagingUtilities {
    private ImagingUtilities() {
    }

    /**
     * Fits a rectangle to an image in place: an empty rectangle becomes the whole image, any other
     * is clipped to the image.
     */
    public static void correctRect(AtalaImage image, Rectangle rect) {
        Rectangle bounds = new Rectangle(0, 0, image.getWidth(), image.getHeight());
        // A zero width or height means the whole image: on a 100 by 80 image, (0, 0, 0, 50)
        // becomes (0, 0, 100, 80).
        if (rect.width == 0 || rect.height == 0) {
            rect.setBounds(bounds);
            return;
        }
        // Clipping keeps only the part inside: (90, 70, 20, 20) on that image becomes (90, 70, 10,
        // 10), and a rectangle wholly outside is left empty and throws.
        rect.setBounds(rect.intersection(bounds));
        if (rect.isEmpty())
            throw new IllegalArgumentException("The rectangle lies outside the image.");
    }

    /**
     * The continuous format that holds the colours of a format: the format itself, or for an indexed
     * one 8-bit grayscale when its palette is gray, else 24-bit BGR.
     */
    public static PixelFormat getContinuousFormat(PixelFormat format, Palette palette) {
        if (PixelFormatUtilities.isContinuous(format))
            return format;
        // The first entry whose red, green and blue differ decides on colour; a palette with no
        // entries yields grayscale.
        for (int i = 0; i < palette.getColors(); i++) {
            Color c = palette.getEntry(i);
            if (c.getR() != c.getG() || c.getG() != c.getB())
                return PixelFormat.PIXEL_24BPP_BGR;
        }
        return PixelFormat.PIXEL_8BPP_GRAYSCALE;
    }
}
