/*
 * Holds one image source for a PDF page image along with its compression settings, and turns that
 * source into a PdfImage on demand. A ticket is built from an in-memory AtalaImage, from a byte
 * range of an ImageInputStream with explicit size, depth and colour space, or from a file path.
 * getBitmap tries the stream first, then the image, then the path. A path is decoded into an
 * AtalaImage on first use and cached in the shared image field, so later calls and getImage reuse
 * it. The JPEG quality and JPEG 2000 factor set on the ticket are copied onto every PdfImage it
 * builds.
 */
package com.ixleza.ocr.pdftranslator;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.Dpi;
import com.ixleza.ocr.OcrException;
import com.ixleza.pdfdoc.midlevel.ImageFilter;
import com.ixleza.pdfdoc.midlevel.PdfImage;
import com.ixleza.pdfdoc.midlevel.Colorspace;
import com.ixleza.products.AtalaInternal;

import java.io.File;
import java.io.IOException;

import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.ImageInputStream;

public class PdfImageTicket {
    /*package*/ ImageFilter mlCompressionType;
    /*package*/ ImageInputStream inputStream;
    /*package*/ AtalaImage image;
    /*package*/ String filePath;
    /*package*/ long inputStreamOffset;
    /*package*/ long inputStreamLength;
    /*package*/ int width;
    /*package*/ int height;
    /*package*/ int bitsPerComponent;
    /*package*/ Colorspace mlColorSpace;
    /*package*/ Dpi resolution;
    private double jpeg2000CompressionFactor;
    /**
     * Starts at 0, a value setJpegQuality itself would reject, so a ticket whose quality was never
     * set passes 0 to each PdfImage it builds.
     */
    private int jpegQuality;
    private static final String[] STRINGS;

    //messages are stored encoded and decoded once when the class loads
    static {
        String[] encoded = { "", "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    /**
     * XORs each character with one of five masks chosen by its position modulo 5, so position 7
     * uses case 2 (62). Because XOR is its own inverse, the same routine both encodes and decodes.
     * The result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 69;
                    break;
                case 1:
                    mask = 16;
                    break;
                case 2:
                    mask = 62;
                    break;
                case 3:
                    mask = 29;
                    break;
                default:
                    mask = 118;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Takes the width, the height and a new Dpi built from the image's resolution at construction
     * time. A null compressionType fails with NullPointerException when it is converted.
     */
    public PdfImageTicket(AtalaImage image, PdfImageCompressionType compressionType) {
        if (image == null) throw new IllegalArgumentException(STRINGS[0]);
        mlCompressionType = compressionType.toMLBitmapCompressionType();
        this.image = image;
        width = image.getWidth();
        height = image.getHeight();
        Dpi res = image.getResolution();
        resolution = new Dpi(res.getX(), res.getY(), res.getUnits());
    }

    /**
     * Stores the stream range and pixel layout as given and reads nothing from the stream here.
     * colorSpace, compressionType and resolution are dereferenced at once, so none may be null.
     */
    public PdfImageTicket(ImageInputStream inputStream, long inputStreamOffset, long inputStreamLength,
            int width, int height, int bitsPerComponent, PdfColorSpace colorSpace, PdfImageCompressionType compressionType, Dpi resolution) {
        if (inputStream == null) throw new IllegalArgumentException(STRINGS[5]);
        this.inputStream = inputStream;
        this.inputStreamOffset = inputStreamOffset;
        this.inputStreamLength = inputStreamLength;
        this.width = width;
        this.height = height;
        this.bitsPerComponent = bitsPerComponent;
        mlColorSpace = colorSpace.toMLColorSpace();
        mlCompressionType = compressionType.toMLBitmapCompressionType();
        this.resolution = new Dpi(resolution.getX(), resolution.getY(),
                resolution.getUnits());
    }

    /**
     * The width, height and resolution given here hold until getBitmap decodes the file and
     * replaces them with the file's own values; getImage does not replace them.
     */
    public PdfImageTicket(String filePath, PdfImageCompressionType compressionType, int width, int height,
            Dpi resolution) {
        if (filePath == null) throw new IllegalArgumentException(STRINGS[6]);
        this.filePath = filePath;
        mlCompressionType = compressionType.toMLBitmapCompressionType();
        this.resolution = new Dpi(resolution.getX(), resolution.getY(),
                resolution.getUnits());
        this.width = width;
        this.height = height;
    }

    @AtalaInternal
    public PdfImage getBitmap() throws IOException {
        // Precedence is stream, then image, then path. A path ticket switches to the image branch
        // once the file has been loaded below.
        if (inputStream != null) {
            return toBitmapFromStream();
        }
        if (image != null) {
            return toBitmapFromImage();
        }
        if (filePath != null) {
            FileImageInputStream imageStream = null;
            PdfImage bitmap;
            try {
                imageStream = new FileImageInputStream(new File(filePath));

                // Cached in the field so that later getBitmap and getImage calls reuse it instead
                // of rereading the file.
                image = new AtalaImage(imageStream, null);
                if (image == null)
                    throw new OcrException(STRINGS[2]);

                // Refreshes size and resolution from the decoded file so that getWidth, getHeight
                // and getResolution match the bitmap handed out.
                width = image.getWidth();
                height = image.getHeight();
                Dpi res = image.getResolution();
                resolution = new Dpi(res.getX(), res.getY(), res.getUnits());
                bitmap = toBitmapFromImage();
            } finally {
                if (imageStream != null)
                    imageStream.close();
            }
            return bitmap;
        }

        // Reached when no source is left, for example after clearImage on a ticket that was built
        // from an image.
        throw new OcrException(STRINGS[1]);
    }

    private PdfImage toBitmapFromStream() {
        PdfImage bitmap = new PdfImage(inputStream, inputStreamOffset,
                inputStreamLength, width, height, bitsPerComponent,
                mlColorSpace, mlCompressionType);
        bitmap.setJpeg2000CompressionFactor(jpeg2000CompressionFactor);
        bitmap.setJpegQuality(jpegQuality);
        return bitmap;
    }

    private PdfImage toBitmapFromImage() {
        PdfImage bitmap = new PdfImage(image, mlCompressionType);
        bitmap.setJpeg2000CompressionFactor(jpeg2000CompressionFactor);
        bitmap.setJpegQuality(jpegQuality);
        return bitmap;
    }

    /**
     * Returns the cached image, or loads it from the path and caches it; a stream-backed ticket
     * returns null. Unlike getBitmap, loading here leaves width, height and resolution unchanged.
     */
    public final AtalaImage getImage() throws IOException {
        if (image != null)
            return image;
        if (filePath != null) {
            image = new AtalaImage(filePath);
            return image;
        }

        return null;
    }

    public final void clearImage() {
        if (image != null) {
            image.dispose();
            image = null;
        }
    }

    /**
     * Deletes the file but leaves filePath set, so call this only once the file will no longer be
     * read.
     */
    public final void clearPath() {
        if (filePath != null) {
            new File(filePath).delete();
        }
    }

    public final Dpi getResolution() {
        return resolution;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final double getJpeg2000CompressionFactor() {
        return jpeg2000CompressionFactor;
    }

    public final void setJpeg2000CompressionFactor(
            double jpeg2000CompressionFactor) {
        this.jpeg2000CompressionFactor = jpeg2000CompressionFactor;
    }

    /**
     * Accepts 1 to 100 inclusive. Zero or a negative value throws with one message, and 101 or
     * more throws with another; name is put in front of the message.
     */
    private int validateQuality(String name, int value) {
        if (value <= 0)
            throw new IllegalArgumentException(name + STRINGS[4]);
        if (value > 100)
            throw new IllegalArgumentException(name + STRINGS[3]);
        return value;
    }

    public final int getJpegQuality() {
        return jpegQuality;
    }

    public final void setJpegQuality(int value) {
        jpegQuality = validateQuality(STRINGS[7], value);
    }

}
