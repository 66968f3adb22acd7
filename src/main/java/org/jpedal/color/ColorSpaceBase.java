/*
 * Holds the state that colour spaces share: the component count, the current component values and
 * the AWT colour. Declares the conversions that each subclass supplies. The helpers here all go
 * through the subclass's toRgbBytes or its seven-argument toImageChecked. convertRaw treats the
 * array as one row of pixels. The four-argument toImageChecked builds an RGB image through
 * ImageHelper. The six-argument form calls the seven-argument one with TYPE_3BYTE_BGR.
 */
package org.jpedal.color;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.io.Serializable;

import org.jpedal.examples.handlers.ImageHelper;
import org.jpedal.exception.PdfException;
import org.jpedal.objects.raw.PdfObject;

/**
 * base of the colour spaces: the current colour, and raw pixel data to RGB
 */
public abstract class ColorSpaceBase implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The number of values per pixel. init sizes components from it, so a subclass sets it before
     * calling init, and convertRaw divides the data length by it.
     */
    protected int numComponents = 3;
    protected ColorSpace colorSpace;
    protected float comp1, comp2, comp3, comp4;
    protected float[] components;
    protected PdfColor awtColor;
    protected boolean converted;

    /** id of the kind of colour space */
    protected int type;

    protected void init(int type) {
        this.type = type;
        // One slot per component, using numComponents as it stands when init runs; changing
        // numComponents later does not resize the array.
        components = new float[numComponents];
    }

    public abstract void resetCache();

    public abstract void setValuesFromStrings(String[] values, int count);

    public abstract void setValues(float[] values, int count);

    public abstract BufferedImage toImage(byte[] raw, int width, int height, float[] op,
                                          int pixelCount, int depth, boolean inverted, PdfObject dct);

    /** raw data to RGB bytes; pixelCount * depth pixels */
    public abstract byte[] toRgbBytes(byte[] raw, int pixelCount, int depth, boolean inverted);

    public abstract BufferedImage toImageChecked(byte[] raw, int width, int height, float[] op,
                                                 int pixelCount, int depth, int format) throws PdfException;

    public abstract byte[] convertBytes(byte[] raw);

    /** as the 7 argument form, in an RGB image */
    protected BufferedImage toImageChecked(byte[] raw, int width, int height, float[] op, int pixelCount, int depth) {
        try {
            // A PdfException from the subclass comes out unchecked, wrapped in an
            // IllegalStateException.
            return toImageChecked(raw, width, height, op, pixelCount, depth, BufferedImage.TYPE_3BYTE_BGR);
        } catch (PdfException e) {
            throw new IllegalStateException(e);
        }
    }

    /** an image pixelCount wide and depth high, from the RGB bytes of the data */
    protected BufferedImage toImageChecked(byte[] raw, int pixelCount, int depth, float[] op) {
        // The image is pixelCount wide and depth high; for 8 pixels as 4 by 2, pass 4 and 2.
        return ImageHelper.rgbImage(toRgbBytes(raw, pixelCount, depth, false), pixelCount, depth);
    }

    /** raw data of numComponents bytes a pixel to RGB bytes */
    protected byte[] convertRaw(byte[] raw) {
        // For example, 12 bytes with 4 components give 3 pixels in a single row; integer division
        // drops any bytes left over.
        return toRgbBytes(raw, raw.length / numComponents, 1, false);
    }

    public ColorSpace toColorSpace() {
        return colorSpace;
    }
}
