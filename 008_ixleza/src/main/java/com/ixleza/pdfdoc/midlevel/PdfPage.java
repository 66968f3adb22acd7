package com.ixleza.pdfdoc.midlevel;

/** A proxy for the page object that a reference of a document points to. */
public class PdfPage {
    private final PdfDocument document;
    private final ObjectReference reference;
    private Object sourceProxy;
    private PdfPage2 page; // nothing loads the page object through a proxy yet

    public PdfPage(PdfDocument document, ObjectReference reference) {
        this.document = document;
        this.reference = reference;
    }

    /** for a page copied from another document, the proxy of the page it was copied from */
    public final Object getSourceProxy() {
        return sourceProxy;
    }

    public final void setSourceProxy(Object value) {
        sourceProxy = value;
    }

    /** the page object, once it is loaded; null before */
    public final PdfPage2 getPage() {
        return page;
    }
}
