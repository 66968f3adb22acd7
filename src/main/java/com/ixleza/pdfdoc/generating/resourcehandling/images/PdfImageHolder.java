/*
 * Wraps a mid-level image so that every page's image map can point at the one image object.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.images;

import com.ixleza.pdfdoc.midlevel.PdfImage;

/** The image XObject made for an image resource, shared by the pages that show it. */
public class PdfImageHolder {
    private final PdfImage image;

    public PdfImageHolder(PdfImage image) {
        this.image = image;
    }

    public final PdfImage getImage() {
        return image;
    }
}
