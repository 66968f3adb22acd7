/*
 * Holds a page's source stream, which can be replaced, together with its owning document, which is
 * fixed at construction.
 */
package com.ixleza.pdfdoc;

import javax.imageio.stream.ImageInputStream;

/** A page of a document: the stream of the file it comes from, and the document it belongs to. */
public class PdfPage {
    private ImageInputStream stream;
    private PdfDocument parent;

    public PdfPage(ImageInputStream stream, PdfDocument parent) {
        this.stream = stream;
        this.parent = parent;
    }

    public final ImageInputStream getStream() {
        return stream;
    }

    /**
     * Replaces only the stream; the parent document stays the same.
     */
    public final void setStream(ImageInputStream value) {
        stream = value;
    }

    public final PdfDocument getParent() {
        return parent;
    }
}
