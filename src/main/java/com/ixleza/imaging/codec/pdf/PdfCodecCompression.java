package com.ixleza.imaging.codec.pdf;

import com.ixleza.imaging.codec.CodecCompression;

/**
 * The <code>PdfCodecCompression</code> class holds the settings to use when encoding images into PDF
 * documents.
 */
public class PdfCodecCompression extends CodecCompression {
    private PdfCompressionType compression;
    private int jpegQuality;
    private double jpeg2000CompressionFactor;

    /**
     * Create a new <code>PdfCodecCompression</code> with the specified compression type and a JPEG quality of 80.
     *
     * @param compression Compression type constant
     */
    public PdfCodecCompression(PdfCompressionType compression) {
        super();
        setCompression(compression);
        setJpegQuality(80);
    }


    /**
     * Creates a new <code>PdfCodecCompression</code> with the specified compression and jpeg quality factor.
     *
     * @param compression				Type of compression for the new codec compression
     * @param jpegQuality                  The JPEG quality factor
     * @exception java.lang.IllegalArgumentException quality is less than or equal to 0 (zero) or greater than 100
     */
    public PdfCodecCompression(PdfCompressionType compression, int jpegQuality) {
        this(compression);
        validateQuality(strings[0], jpegQuality);
        this.jpegQuality = jpegQuality;
    }

    /**
     * Creates a new <code>PdfCodecCompression</code> with the specified compression and JPEG 2000 compression factor.
     *
     * @param compression				Type of compression for the new codec compression
     * @param jpeg2000CompressionFactor       The factor to compress JPEG 2000 with
     */
    public PdfCodecCompression(PdfCompressionType compression, double jpeg2000CompressionFactor) {
        this(compression);
        this.jpeg2000CompressionFactor = jpeg2000CompressionFactor;
    }

    private void validateQuality(String name, int value) {
        if (value <= 0) {
            throw new IllegalArgumentException(name + strings[1]);
        }
        if (value > 100) {
            throw new IllegalArgumentException(name + strings[2]);
        }
    }

    /**
     * Gets the {@link PdfCompressionType PdfCompressionType} of this object.
     */
    public final PdfCompressionType getCompression() {
        return compression;
    }

    /**
     * Sets the compression type
     * @param value new compression type
     */
    public final void setCompression(PdfCompressionType value) {
        compression = value;
    }

    /**
     * Gets the quality level to use for JPEG images. This must
     * be between 1 and 100.
     */
    public final int getJpegQuality() {
        return jpegQuality;
    }

    /**
     * Sets the JPEG Quality factor
     * @param value the value to set
     */
    public final void setJpegQuality(int value) {
        validateQuality(strings[3],value);
        jpegQuality = value;
    }

    /**
     * Gets the compression factor to use for JPEG 2000 images.
     */
    public final double getJpeg2000CompressionFactor() {
        return jpeg2000CompressionFactor;
    }

    /**
     * Sets the JPEG 2000 Compression factor
     * @param value the value to set
     */
    public final void setJpeg2000CompressionFactor(double value) {
        jpeg2000CompressionFactor = value;
    }

    private static final String[] strings =
        new String[] { "", "", "", "" };

}
