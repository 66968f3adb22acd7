package com.ixleza.pdfdoc.generating.resourcehandling;

import com.ixleza.pdfdoc.generating.resourcehandling.colors.PdfColorSpaceResource;
import com.ixleza.pdfdoc.generating.resourcehandling.images.PdfImageResource;

/** The resources shared by all pages of a generated document, by their global names. */
public class GlobalResources {
    private final PdfResourceCollection<PdfImageResource> images = new PdfResourceCollection<PdfImageResource>();
    private final PdfResourceCollection<PdfColorSpaceResource> colorSpaces = new PdfResourceCollection<PdfColorSpaceResource>();

    public final PdfResourceCollection<PdfImageResource> getImages() {
        return images;
    }

    public final PdfResourceCollection<PdfColorSpaceResource> getColorSpaces() {
        return colorSpaces;
    }
}
