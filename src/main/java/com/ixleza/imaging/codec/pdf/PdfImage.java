package com.ixleza.imaging.codec.pdf;

import com.ixleza.imaging.AtalaImage;

/** An image to encode into a PDF document with its compression. */
public class PdfImage {
    private final AtalaImage image;
    private final PdfCompressionType compression;

    public PdfImage(AtalaImage image, PdfCompressionType compression) {
        this.image = image;
        this.compression = compression;
    }

    public AtalaImage getImage() {
        return image;
    }

    public PdfCompressionType getCompression() {
        return compression;
    }
}
