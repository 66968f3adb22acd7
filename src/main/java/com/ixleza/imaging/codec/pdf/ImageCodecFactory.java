/*
 * Encodes raw image samples for a PDF image stream when the PDF writer asks for them. Width,
 * height and JPEG quality are held as suppliers bound to the image, so they are read at encode
 * time rather than when the factory is built. DCT goes through the ImageIO JPEG writer. Every
 * other filter is looked up by name in PDFBox's FilterFactory and given the image's dimensions as
 * Columns and Rows.
 */
package com.ixleza.imaging.codec.pdf;

import com.ixleza.pdfdoc.midlevel.CodecFactory;
import com.ixleza.pdfdoc.midlevel.FilterName;
import com.ixleza.pdfdoc.midlevel.PdfImage;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.function.IntSupplier;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.filter.FilterFactory;

/**
 * The encoders of an image XObject's samples: DCT (baseline JPEG of 8-bit gray or RGB samples, at the image's
 * JPEG quality), and PDFBox's Flate, LZW, RunLength and CCITT Group 4 encoders.
 */
public class ImageCodecFactory implements CodecFactory {
    private final IntSupplier width;
    private final IntSupplier height;
    private final IntSupplier quality;

    public ImageCodecFactory(PdfImageXObject image) {
        this(image::getWidth, image::getHeight, image::getJpegQuality);
    }

    public ImageCodecFactory(PdfImage image) {
        this(image::getWidth, image::getHeight, image::getJpegQuality);
    }

    private ImageCodecFactory(IntSupplier width, IntSupplier height, IntSupplier quality) {
        this.width = width;
        this.height = height;
        this.quality = quality;
    }

    @Override
    public byte[] encode(FilterName filter, byte[] data) throws IOException {
        if (filter == FilterName.DCT_DECODE)
            return encodeJpeg(data);
        // PDFBox's encoder; CCITT Group 4 takes the image's columns and rows
        COSDictionary parameters = new COSDictionary();
        parameters.setInt(COSName.COLUMNS, width.getAsInt());
        parameters.setInt(COSName.ROWS, height.getAsInt());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The filter is looked up by the FilterName's string form and reads the whole sample array
        // from memory.
        FilterFactory.INSTANCE.getFilter(filter.toString()).encode(new ByteArrayInputStream(data), out, parameters, 0);
        return out.toByteArray();
    }

    private byte[] encodeJpeg(byte[] data) throws IOException {
        int w = width.getAsInt(), h = height.getAsInt();
        // Components per pixel follow from the sample count: 15000 bytes for a 100 by 50 image
        // gives 3. Only 1 (gray) or 3 (RGB) is accepted.
        int components = data.length / (w * h);
        if (components != 1 && components != 3)
            throw new IllegalArgumentException("No JPEG encoding of " + components + " components");
        // A TYPE_3BYTE_BGR raster still numbers its bands red, green, blue, so interleaved RGB
        // samples map straight onto it.
        BufferedImage image = new BufferedImage(w, h, components == 1 ? BufferedImage.TYPE_BYTE_GRAY : BufferedImage.TYPE_3BYTE_BGR);
        int[] samples = new int[data.length];
        // Masking turns Java's signed bytes into sample values from 0 to 255.
        for (int i = 0; i < data.length; i++)
            samples[i] = data[i] & 0xFF;
        image.getRaster().setPixels(0, 0, w, h, samples);
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ImageOutputStream ios = ImageIO.createImageOutputStream(out)) {
            ImageWriteParam param = writer.getDefaultWriteParam();
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            // Quality on a 0 to 100 scale becomes ImageIO's 0.0 to 1.0 scale, so 75 gives 0.75.
            param.setCompressionQuality(quality.getAsInt() / 100f);
            writer.setOutput(ios);
            writer.write(null, new IIOImage(image, null, null), param);
        } finally {
            // Try-with-resources closes the output stream before this block runs, so its bytes
            // have reached out before toByteArray.
            writer.dispose();
        }
        return out.toByteArray();
    }
}
