package com.ixleza.pdfdoc.midlevel;

/** A proxy for the page object that a reference of a document points to. */
public class PdfPage {
    private final PdfDocument document;
    private final ObjectReference reference;

    public PdfPage(PdfDocument document, ObjectReference reference) {
        this.document = document;
        this.reference = reference;
    }
}
