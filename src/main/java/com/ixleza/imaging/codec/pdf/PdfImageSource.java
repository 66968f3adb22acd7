/*
 * Declares, for subclasses to fill, how a PdfEncoder gets its pages: an image supply handed out
 * and taken back one image at a time, a count that may be unknown, and the PDF version needed
 * overall and by the current image.
 */
package com.ixleza.imaging.codec.pdf;

import com.ixleza.imaging.AtalaImage;

/** The images a {@link PdfEncoder} writes, one page each, and the PDF version they need. */
abstract class PdfImageSource {
    public abstract boolean hasMoreImages();

    public abstract AtalaImage acquireNext();

    public abstract void release(AtalaImage image);

    /** the current image with its compression */
    public abstract PdfImage getPdfImage();

    /** the number of images, or -1 when it is not known */
    public abstract int getCount();

    public abstract double getPdfVersion(PdfEncoder encoder);

    public abstract double getCurrentImagePdfVersion(PdfEncoder encoder);
}
