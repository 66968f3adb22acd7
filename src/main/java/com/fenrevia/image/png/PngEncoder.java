/*
 * Writes a BufferedImage as PNG to a caller's stream through the first ImageIO PNG writer, with
 * the compressed flag choosing the compression quality.
 */
package com.fenrevia.image.png;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Encodes images as PNG through the ImageIO PNG writer: with the strongest deflate level when
 * compressed, stored (level 0) otherwise.
 */
public class PngEncoder {
    private boolean compressed;

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    /** Writes the image to the stream, which is not closed. */
    public void write(BufferedImage image, OutputStream out) throws IOException {
        // next() throws NoSuchElementException when no PNG writer is registered.
        ImageWriter writer = ImageIO.getImageWritersByFormatName("png").next();
        ImageOutputStream stream = ImageIO.createImageOutputStream(out);
        try {
            ImageWriteParam param = writer.getDefaultWriteParam();
            // MODE_EXPLICIT must be set first, or setCompressionQuality throws
            // IllegalStateException.
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            param.setCompressionQuality(compressed ? 0f : 1f);
            writer.setOutput(stream);
            writer.write(null, new IIOImage(image, null, null), param);
        } finally {
            // Closing the ImageOutputStream pushes its buffered bytes to out; the finally block
            // runs even when writing fails.
            stream.close();
            writer.dispose();
        }
    }
}
