/*
 * Maps each supported compression to the compression type name that the ImageIO TIFF writer
 * expects.
 */
package com.ixleza.imaging.codec;

/**
 * The compressions that TiffEncoder writes.
 */
public enum TiffCompression {
    GROUP_4_FAX_ENCODING("CCITT T.6"),
    DEFLATE("Deflate");

    final String imageIoName;

    TiffCompression(String imageIoName) {
        this.imageIoName = imageIoName;
    }
}
