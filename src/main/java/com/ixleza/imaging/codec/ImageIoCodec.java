/*
 * Wraps the JDK ImageIO readers. open binds the first registered reader for a format name to the
 * stream, and each helper records the start position, asks the reader for a count, an ImageInfo or
 * an AtalaImage, then disposes of the reader and rewinds through restore. Resolution comes from
 * the standard metadata tree, converted from millimetres per pixel to dots per inch.
 */
package com.ixleza.imaging.codec;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.Dpi;
import com.ixleza.imaging.ResolutionUnit;

import java.awt.Dimension;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageInputStream;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Hands decoding on to the JDK's ImageIO readers. Each call leaves the stream where it
 * found it, unless the reader flushed it.
 */
final class ImageIoCodec {
    private ImageIoCodec() {
    }

    static ImageReader open(ImageInputStream stream, String format) throws IOException {
        // Only the first reader that ImageIO lists is used; an empty list becomes a
        // CodecException, which callers see as an IOException.
        Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName(format);
        if (!readers.hasNext())
            throw new CodecException("No reader for " + format);
        ImageReader reader = readers.next();
        // Neither seek-forward-only nor ignoring metadata, so the reader may seek backwards and
        // getImageMetadata returns data.
        reader.setInput(stream, false, false);
        return reader;
    }

    static int getFrameCount(ImageInputStream stream, String format) throws IOException {
        long start = stream.getStreamPosition();
        ImageReader reader = open(stream, format);
        try {
            // true lets the reader search the whole stream to count the images.
            return reader.getNumImages(true);
        } finally {
            reader.dispose();
            restore(stream, start);
        }
    }

    /** The pixel format is the one that read gives for the frame. */
    static ImageInfo getImageInfo(ImageInputStream stream, String format, int frame) throws IOException {
        long start = stream.getStreamPosition();
        ImageReader reader = open(stream, format);
        try {
            // A 1-by-1 BufferedImage of the frame's first image type is built and converted, only
            // to learn which pixel format read would produce without decoding the frame.
            AtalaImage sample = AtalaImage.fromBufferedImage(reader.getImageTypes(frame).next().createBufferedImage(1, 1));
            return new ImageInfo(new Dimension(reader.getWidth(frame), reader.getHeight(frame)), sample.getPixelFormat(),
                    getResolution(reader.getImageMetadata(frame)));
        } finally {
            reader.dispose();
            restore(stream, start);
        }
    }

    static AtalaImage read(ImageInputStream stream, String format, int frame) throws IOException {
        long start = stream.getStreamPosition();
        ImageReader reader = open(stream, format);
        try {
            AtalaImage image = AtalaImage.fromBufferedImage(reader.read(frame));
            image.setResolution(getResolution(reader.getImageMetadata(frame)));
            return image;
        } finally {
            reader.dispose();
            restore(stream, start);
        }
    }

    /** Seeks back to start unless the reader flushed the stream past it. */
    private static void restore(ImageInputStream stream, long start) throws IOException {
        if (start >= stream.getFlushedPosition())
            stream.seek(start);
    }

    /** Reads the pixel size (millimetres) of the standard metadata; 96 dpi when there is none. */
    private static Dpi getResolution(IIOMetadata metadata) {
        double x = pixelSize(metadata, "HorizontalPixelSize"), y = pixelSize(metadata, "VerticalPixelSize");
        // A missing size reads as 0, so a missing size on either axis yields the 96 dpi default.
        if (x <= 0 || y <= 0)
            return new Dpi(96, 96, ResolutionUnit.DOTS_PER_INCH);
        // Millimetres per pixel become dpi as 25.4 / size, kept to two decimals: 0.2645833 mm
        // gives round(9600.0) / 100 = 96.0.
        return new Dpi(Math.round(2540 / x) / 100.0, Math.round(2540 / y) / 100.0, ResolutionUnit.DOTS_PER_INCH);
    }

    private static double pixelSize(IIOMetadata metadata, String name) {
        if (metadata == null || !metadata.isStandardMetadataFormatSupported())
            return 0;
        // javax_imageio_1.0 is the standard metadata format name; the first element with the given
        // name supplies its value attribute.
        NodeList nodes = ((Element) metadata.getAsTree("javax_imageio_1.0")).getElementsByTagName(name);
        return nodes.getLength() == 0 ? 0 : Double.parseDouble(((Element) nodes.item(0)).getAttribute("value"));
    }
}
