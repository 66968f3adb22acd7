/*
 * Builds a PDF in which every image becomes a page holding one image XObject scaled to fill the
 * page. Both save methods check the license, wrap their input in a PdfImageSource and share write.
 * write pulls images one at a time, turns each into an XObject and a page dictionary, links the
 * pages under one Pages node and writes the catalog. The PDF version starts from the source's
 * value and rises with each image, unless the document is PDF/A-1b. Compression is chosen per
 * image in toXObject, falling back to the settings and then to the pixel format.
 */
package com.ixleza.imaging.codec.pdf;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.Dpi;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.imagesources.ImageSource;
import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.pdfdoc.PdfDocumentType;
import com.ixleza.pdfdoc.internals.ObjectArray;
import com.ixleza.pdfdoc.midlevel.DelayWritable;
import com.ixleza.pdfdoc.midlevel.DictionaryType;
import com.ixleza.pdfdoc.midlevel.ImageFilter;
import com.ixleza.pdfdoc.midlevel.PdfCatalog;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.pdfdoc.midlevel.PdfStream;
import com.ixleza.products.joltpdfencoder.JoltPdfEncoderProduct;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.imageio.stream.ImageOutputStream;

/**
 * Writes images into a PDF document, one page each, the page as large as the image at its resolution.
 * JPEG 2000 images need PDF 1.5; a PDF/A-1b document stays 1.4.
 */
public class PdfEncoder {
    private PdfDocumentType documentType = PdfDocumentType.PDF;

    public PdfDocumentType getDocumentType() {
        return documentType;
    }

    public void setDocumentType(PdfDocumentType documentType) {
        this.documentType = documentType;
    }

    public boolean isPdf14Compatible(AtalaImage image, PdfCompressionType compression) {
        // Only JPEG 2000 needs more than PDF 1.4.
        return compression != PdfCompressionType.JPX;
    }

    /**
     * Returns true for an empty list, and false as soon as one image needs JPEG 2000.
     */
    public boolean allPdf14Compatible(List<PdfImage> images) {
        for (PdfImage image : images) {
            if (!isPdf14Compatible(image.getImage(), image.getCompression()))
                return false;
        }
        return true;
    }

    /** Writes the images of the source with the compression given; AUTO picks one per image. */
    public void save(ImageOutputStream stream, ImageSource images, PdfCodecCompression compression) throws IOException {
        JoltPdfEncoderProduct.checkLicense();
        write(stream, new ImageSourcePdfImages(images), compression);
    }

    /** Writes the images, each with its own compression; AUTO takes that of {@code compression}. */
    public void save(ImageOutputStream stream, List<PdfImage> images, PdfCodecCompression compression) throws IOException {
        JoltPdfEncoderProduct.checkLicense();
        write(stream, new PdfImageListSource(images), compression);
    }

    void write(ImageOutputStream stream, PdfImageSource source, PdfCodecCompression settings) throws IOException {
        PdfDocumentWriter writer = new PdfDocumentWriter(stream);
        double version = source.getPdfVersion(this);
        DelayWritable pages = new DelayWritable();
        ObjectArray kids = new ObjectArray();
        // Every acquired image is recorded so the finally block can release it, even when a later
        // image or the write fails.
        List<AtalaImage> acquired = new ArrayList<AtalaImage>();
        try {
            while (source.hasMoreImages()) {
                AtalaImage image = source.acquireNext();
                acquired.add(image);
                PdfImage pdfImage = source.getPdfImage();
                if (documentType != PdfDocumentType.PDF_A_1B)
                    version = Math.max(version, source.getCurrentImagePdfVersion(this));
                // The page gets the image's own compression; toXObject resolves AUTO against the
                // settings.
                kids.add(page(pages, image, toXObject(image, pdfImage.getCompression(), settings), writer));
            }
            pages.getExtraEntries().put("Type", DictionaryType.PAGES);
            pages.getExtraEntries().put("Kids", kids);
            // Count is the number of kids, one per image.
            pages.getExtraEntries().put("Count", kids.size());
            PdfCatalog catalog = new PdfCatalog();
            catalog.getExtraEntries().put("Pages", pages);
            writer.getReference(pages);
            // The version is set only now, after every image has raised it as needed.
            writer.setVersion(version);
            writer.writeDocument(catalog, true);
        } finally {
            // Images are released only after writeDocument has written the pages and their
            // XObjects.
            for (AtalaImage image : acquired)
                source.release(image);
        }
    }

    private static PdfImageXObject toXObject(AtalaImage image, PdfCompressionType compression, PdfCodecCompression settings) {
        // AUTO on the image defers to the settings' compression, which may itself be AUTO.
        if (compression == PdfCompressionType.AUTO)
            compression = settings.getCompression();
        // A 32-bit BGRA image is built with From32bppBgra, and its best compression is picked as
        // for 24-bit BGR.
        boolean alpha = image.getPixelFormat() == PixelFormat.PIXEL_32BPP_BGRA;
        // An explicit choice maps to ImageFilter by enum name, so the constant names must match,
        // or valueOf throws IllegalArgumentException.
        ImageFilter filter = compression != PdfCompressionType.AUTO ? ImageFilter.valueOf(compression.name())
                : PdfImageXObject.getBestCompression(alpha ? PixelFormat.PIXEL_24BPP_BGR : image.getPixelFormat());
        PdfImageXObject xobject = alpha ? PdfImageXObject.From32bppBgra(image, filter) : new PdfImageXObject(image, filter);
        xobject.setJpegQuality(settings.getJpegQuality());
        xobject.setJpeg2000CompressionFactor(settings.getJpeg2000CompressionFactor());
        return xobject;
    }

    private static DelayWritable page(DelayWritable pages, AtalaImage image, PdfImageXObject xobject, PdfDocumentWriter writer)
            throws IOException {
        Dpi dpi = image.getResolution();
        // Page size in points is pixels times 72 over dots per inch: 2550 pixels at 300 dpi gives
        // 612.
        double w = image.getWidth() * 72.0 / dpi.getX(), h = image.getHeight() * 72.0 / dpi.getY();
        // The content stream scales the unit-square image to the page size with four decimals;
        // Locale.ROOT keeps a dot as the decimal separator.
        byte[] content = String.format(Locale.ROOT, "q %.4f 0 0 %.4f 0 0 cm /Im0 Do Q", w, h)
                .getBytes(StandardCharsets.US_ASCII);
        DelayWritable page = new DelayWritable();
        page.getExtraEntries().put("Type", DictionaryType.PAGE);
        page.getExtraEntries().put("Parent", pages);
        // The MediaBox uses the same width and height, so the image fills the page exactly.
        page.getExtraEntries().put("MediaBox", new double[] {0, 0, w, h});
        // The XObject is registered as Im0, the name the content stream draws.
        page.getExtraEntries().put("Resources",
                Collections.singletonMap("XObject", Collections.singletonMap("Im0", xobject)));
        page.getExtraEntries().put("Contents", new PdfStream(new ByteArrayImageInputStream(content)));
        writer.getReference(page);
        return page;
    }
}
