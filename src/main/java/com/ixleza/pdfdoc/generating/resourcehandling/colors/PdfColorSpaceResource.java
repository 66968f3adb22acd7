/*
 * Pairs a colour space holder with the resource base so that colour spaces can sit in a global
 * resource collection.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.colors;

import com.ixleza.pdfdoc.generating.resourcehandling.PdfResource;

/** A colour space shared by the pages of a generated document. */
public class PdfColorSpaceResource extends PdfResource {
    private final PdfColorSpaceHolder colorSpaceHolder;

    public PdfColorSpaceResource(PdfColorSpaceHolder colorSpaceHolder) {
        this.colorSpaceHolder = colorSpaceHolder;
    }

    public final PdfColorSpaceHolder getColorSpaceHolder() {
        return colorSpaceHolder;
    }

    /**
     * Disposing does nothing, and the holder stays usable afterwards.
     */
    @Override
    protected void disposeManagedResources() {
    }
}
