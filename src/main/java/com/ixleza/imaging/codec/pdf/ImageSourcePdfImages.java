/*
 * Adapts a general ImageSource to PdfImageSource by handing out its images one at a time. The
 * current image is wrapped lazily in a PdfImage with AUTO compression. Both acquireNext and
 * release clear the cached PdfImage, so the cache never outlives the image it wraps. Call
 * acquireNext before getPdfImage.
 */
package com.ixleza.imaging.codec.pdf;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.imagesources.ImageSource;
import com.ixleza.products.AtalaInternal;

@AtalaInternal
class ImageSourcePdfImages extends PdfImageSource {
    private ImageSource imageSource;
    private AtalaImage currentImage;
    private PdfImage pdfImage;

    public ImageSourcePdfImages(ImageSource source) {
        imageSource = source;
        currentImage = null;
    }

    @Override
    public boolean hasMoreImages() {
        return imageSource.hasMoreImages();
    }

    @Override
    public AtalaImage acquireNext() {
        currentImage = imageSource.acquireNext();
        pdfImage = null;
        return currentImage;
    }

    @Override
    public void release(AtalaImage image) {
        imageSource.release(image);
        currentImage = null;
        pdfImage = null;
    }

    @Override
    public PdfImage getPdfImage() {
        if (currentImage == null) {
            // There is no image to wrap before the first acquireNext or after release.
            throw new NullPointerException(strings);
        }
        if (pdfImage == null) {
            // create a default compression setting
            pdfImage = new PdfImage(currentImage, PdfCompressionType.AUTO);
        }
        return pdfImage;
    }

    @Override
    public int getCount() {
        if (imageSource.getTotalImagesKnown()) {
            return imageSource.getTotalImages(); 
        }
        else {
            // -1 tells callers that the source cannot report its total ahead of time.
            return -1;
        }
    }

    @Override
    public double getPdfVersion(PdfEncoder encoder) {
        // Returns 1.4 without inspecting any image, because the images are not known in advance;
        // the per-image check is done in getCurrentImagePdfVersion.
        return 1.4;
    }

    @Override
    public double getCurrentImagePdfVersion(PdfEncoder encoder) {
        // pdfImage is only set by getPdfImage, so getPdfImage must be called after acquireNext and
        // before this method.
        if (encoder.isPdf14Compatible(currentImage, pdfImage.getCompression())) {
            return 1.4;
        }
        return 1.5;
    }
    
    private static final String strings = "".intern();
}
