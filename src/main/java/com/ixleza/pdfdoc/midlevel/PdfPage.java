/*
 * Proxies a page object identified by a document and an xref reference, loading it lazily on the
 * first getPage. The loaded page is exposed as an anonymous MLPdfPage that reads /Resources from
 * the page dictionary.
 */
package com.ixleza.pdfdoc.midlevel;

/** A proxy for the page object that a reference of a document points to. */
public class PdfPage {
    private final PdfDocument document;
    private final ObjectReference reference;
    private Object sourceProxy;
    private MLPdfPage page;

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

    /** the page object, loaded through the document the first time; null without one */
    public final MLPdfPage getPage() {
        // The result is cached; if the object is not a dictionary, page stays null and the next
        // call tries again.
        if (page == null && document != null && reference != null) {
            final PdfObject obj = (PdfObject) document.getObject(reference.getID(), reference.getGeneration(), PdfObject.class);
            if (obj instanceof PdfDictionary) {
                page = new MLPdfPage() {
                    @Override
                    public PdfDictionary getResources() {
                        // /Resources is looked up and dereferenced on every call, so it is null
                        // when the entry is missing or not a dictionary.
                        return ((PdfDictionary) obj).getAndDereference(PdfDictionary.class, document, "Resources", null);
                    }

                    @Override
                    public Object getResource(ResourceKey type, String name) {
                        // Single resources and resource classes are not looked up; both always
                        // return null.
                        return null;
                    }

                    @Override
                    public Object getResourceClass(ResourceKey type) {
                        return null;
                    }
                };
            }
        }
        return page;
    }
}
