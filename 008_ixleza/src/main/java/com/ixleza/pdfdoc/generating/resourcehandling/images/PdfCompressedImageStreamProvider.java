package com.ixleza.pdfdoc.generating.resourcehandling.images;

/** Gives the encoded data of an image resource and tells whether it comes with a mask. */
public interface PdfCompressedImageStreamProvider {
    void dispose();

    boolean hasMask();

    /** true for an 8-bit soft mask, false for a 1-bit stencil mask */
    boolean isSoftMask();
}
