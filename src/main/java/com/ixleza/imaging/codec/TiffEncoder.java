/*
 * Saves one image as a single-page TIFF with the ImageIO TIFF writer. The compression chosen
 * through setCompression is used, and it is Deflate by default.
 */
package com.ixleza.imaging.codec;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.ProgressEventHandler;

import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Writes an image as a one-page TIFF through ImageIO. Group 4 fax encoding takes 1-bit images only.
 */
public class TiffEncoder extends ImageEncoder {
    private TiffCompression compression = TiffCompression.DEFLATE;

    public void setCompression(TiffCompression compression) {
        if (compression == null)
            throw new IllegalArgumentException("The compression must not be null.");
        this.compression = compression;
    }

    @Override
    public void save(ImageOutputStream stream, AtalaImage image, ProgressEventHandler progress) throws IOException {
        // Takes the first registered TIFF writer; Iterator.next throws NoSuchElementException when
        // no writer is registered.
        ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
        try {
            ImageWriteParam param = writer.getDefaultWriteParam();
            // Explicit mode must be set first, or ImageWriteParam rejects setCompressionType with
            // an IllegalStateException.
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            param.setCompressionType(compression.imageIoName);
            writer.setOutput(stream);
            writer.write(null, new IIOImage(image.toBufferedImage(), null, null), param);
            stream.flush();
        } finally {
            // The writer is disposed even when writing fails; the stream itself stays open for the
            // caller.
            writer.dispose();
        }
    }
}
