/*
 * Wraps the loaded document to be signed; PdfSignerAdapter reads its pages and repair options from
 * this document.
 */
package com.ixleza.pdfdoc.digitalsignatures;

import com.ixleza.pdfdoc.midlevel.PdfDocument;

/** Signs a loaded document. */
public class PdfDocumentSigner {
    private final PdfDocument document;

    public PdfDocumentSigner(PdfDocument document) {
        this.document = document;
    }

    public final PdfDocument getDocument() {
        return document;
    }
}
