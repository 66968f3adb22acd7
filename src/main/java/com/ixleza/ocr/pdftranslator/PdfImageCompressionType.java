/*
 * Compression choices for images in the translator's output.
 */
package com.ixleza.ocr.pdftranslator;

import com.ixleza.pdfdoc.midlevel.ImageFilter;

/** The compression of an image that the OCR-to-PDF translator writes. */
public enum PdfImageCompressionType {
    NONE, CCITT_GROUP_4, FLATE, DCT, JBIG2, JPX;

    /**
     * Looks up the ImageFilter constant of the same name, so a constant that has no ImageFilter
     * twin makes valueOf throw IllegalArgumentException.
     */
    public ImageFilter toMLBitmapCompressionType() {
        return ImageFilter.valueOf(name());
    }
}
