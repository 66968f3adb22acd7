/*
 * Opens a PDF with PDFBox and reports the page count, the page size and the rendered pages, with
 * frames as zero-based page indexes. Every call reads the rest of the stream into memory and loads
 * a fresh document, which it closes before returning. The stream must therefore sit at the PDF's
 * start for each call, and it is left at its end. The resolution set on the decoder drives both
 * the size that getImageInfo reports and the rendering in read.
 */
package com.ixleza.imaging.codec.pdf;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.Dpi;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.ProgressEventHandler;
import com.ixleza.imaging.ResolutionUnit;
import com.ixleza.imaging.codec.ImageInfo;
import com.ixleza.imaging.codec.MultiFramedImageDecoder;

import java.awt.Dimension;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;

/**
 * Renders the pages of a PDF document (read from the current stream position to its end) as
 * 24-bit images at the decoder's resolution, with PDFBox.
 */
public class PdfDecoder extends MultiFramedImageDecoder {
    private int resolution = 96;

    public int getResolution() {
        return resolution;
    }

    /** Sets the resolution, in dots per inch, at which pages are rendered. */
    public void setResolution(int resolution) {
        if (resolution <= 0)
            throw new IllegalArgumentException("The resolution must be positive.");
        this.resolution = resolution;
    }

    @Override
    public boolean isValidFormat(ImageInputStream stream) throws IOException {
        byte[] head = new byte[5];
        // A read of fewer than five bytes fails the check; ISO-8859-1 maps each byte to exactly
        // one character.
        return stream.read(head) == 5 && new String(head, "ISO-8859-1").equals("%PDF-");
    }

    @Override
    public int getFrameCount(ImageInputStream stream) throws IOException {
        try (PDDocument document = load(stream)) {
            return document.getNumberOfPages();
        }
    }

    @Override
    public ImageInfo getImageInfo(ImageInputStream stream, int frame) throws IOException {
        try (PDDocument document = load(stream)) {
            // The crop box is the visible page area, and its size is given in points, 72 per inch.
            PDRectangle box = document.getPage(frame).getCropBox();
            // Rotations of 90 or 270 degrees leave 90, which swaps width and height below.
            int rotation = document.getPage(frame).getRotation() % 180;
            // Points are scaled to pixels at the decoder's resolution and rounded down to at least
            // 1: a 612 by 792 point page at 96 dpi gives 816 by 1056.
            int w = (int) Math.max(Math.floor(box.getWidth() * resolution / 72.0), 1);
            int h = (int) Math.max(Math.floor(box.getHeight() * resolution / 72.0), 1);
            return new ImageInfo(rotation == 0 ? new Dimension(w, h) : new Dimension(h, w), PixelFormat.PIXEL_24BPP_BGR,
                    new Dpi(resolution, resolution, ResolutionUnit.DOTS_PER_INCH));
        }
    }

    @Override
    public AtalaImage read(ImageInputStream stream, int frame, ProgressEventHandler progress) throws IOException {
        try (PDDocument document = load(stream)) {
            // The page is rendered as RGB at the decoder's resolution and then tagged with that
            // resolution in dots per inch.
            AtalaImage image = AtalaImage.fromBufferedImage(new PDFRenderer(document).renderImageWithDPI(frame, resolution, ImageType.RGB));
            image.setResolution(new Dpi(resolution, resolution, ResolutionUnit.DOTS_PER_INCH));
            return image;
        }
    }

    private static PDDocument load(ImageInputStream stream) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies in 8 KB chunks until read reports the end of the stream.
        for (int n; (n = stream.read(buffer)) > 0; )
            bytes.write(buffer, 0, n);
        return Loader.loadPDF(bytes.toByteArray());
    }
}
