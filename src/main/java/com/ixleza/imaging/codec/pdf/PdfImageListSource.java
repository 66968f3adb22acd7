/*
 * Hands out a fixed list of PdfImages in order, with index pointing at the next image to return.
 * acquireNext moves the index forward, and getPdfImage returns the entry at index - 1, the image
 * most recently acquired. release does nothing, because the images stay in the list the caller
 * passed in.
 */
package com.ixleza.imaging.codec.pdf;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.pdfdoc.PdfDocumentType;
import com.ixleza.products.AtalaInternal;

import java.util.List;

@AtalaInternal
class PdfImageListSource extends PdfImageSource {
    private List<PdfImage> images;
    private int index;

    public PdfImageListSource(List<PdfImage> images) {
        this.images = images;
        index = 0;
    }

    @Override
    public boolean hasMoreImages() {
        return (index < images.size());
    }

    @Override
    public AtalaImage acquireNext() {
        // Post-increment returns the entry at the current index, then moves index to the next one.
        return images.get(index++).getImage();
    }

    @Override
    public void release(AtalaImage image) {
        // do nothing
    }

    @Override
    public PdfImage getPdfImage() {
        // An index of 0 means nothing has been acquired yet, so there is no current image to
        // return.
        if (index > 0 && index <= images.size()) {
            return images.get(index-1);
        } else {
            throw new IndexOutOfBoundsException(strings);
        }
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public double getPdfVersion(PdfEncoder encoder) {
        // Reports 1.4 when every image is 1.4-compatible or the document type is PDF/A-1b, and 1.5
        // otherwise.
        if (encoder.allPdf14Compatible(images) || encoder.getDocumentType() == PdfDocumentType.PDF_A_1B) {
            return 1.4;
        }
        return 1.5;
    }

    @Override
    public double getCurrentImagePdfVersion(PdfEncoder encoder) {
        // Checks only the image most recently acquired, so acquireNext must have been called
        // first.
        PdfImage pi = getPdfImage();
        if (encoder.isPdf14Compatible(pi.getImage(), pi.getCompression())) {
            return 1.4;
        }
        return 1.5;
    }

    private static final String strings = "".intern();
}
