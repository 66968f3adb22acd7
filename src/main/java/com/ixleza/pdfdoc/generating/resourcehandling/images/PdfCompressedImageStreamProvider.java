/*
 * Supplies an image's encoded bytes, their length and an optional mask, with dispose to release
 * them.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.images;

import javax.imageio.stream.ImageInputStream;

/** Gives the encoded data of an image resource and tells whether it comes with a mask. */
public interface PdfCompressedImageStreamProvider {
    void dispose();

    /** the encoded data, from offset 0 */
    ImageInputStream getStream();

    long getLength();

    /**
     * isSoftMask and getMaskData describe the mask reported here.
     */
    boolean hasMask();

    /** true for an 8-bit soft mask, false for a 1-bit stencil mask */
    boolean isSoftMask();

    /** the mask's encoded data: 8-bit Flate for a soft mask, 1-bit CCITT for a stencil mask */
    byte[] getMaskData();
}
