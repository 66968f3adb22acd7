/*
 * Counts the pages of a loaded document by reading the catalog's /Pages dictionary, and passes the
 * document's repair options through unchanged.
 */
package com.ixleza.pdfdoc;

import com.ixleza.pdfdoc.midlevel.IndirectObject;
import com.ixleza.pdfdoc.midlevel.PdfDictionary;
import com.ixleza.pdfdoc.midlevel.PdfDocument;
import com.ixleza.pdfdoc.midlevel.PdfObject;
import com.ixleza.pdfdoc.repair.RepairOptions;

/** A loaded document: its pages are counted in its page tree. */
class PdfDocumentAdapter implements DocumentAdapter {
    /**
     * The loaded document that every call reads from; it is set once at construction.
     */
    private final PdfDocument document;

    PdfDocumentAdapter(PdfDocument document) {
        this.document = document;
    }

    @Override
    public int getPageCount() {
        // The catalog may come back either as an indirect reference or as the object itself, so it
        // is resolved before use.
        Object root = document.getCatalog();
        PdfObject catalog = root instanceof IndirectObject ? ((IndirectObject) root).getObject(document) : (PdfObject) root;
        PdfDictionary pages = catalog instanceof PdfDictionary
                ? ((PdfDictionary) catalog).getAndDereference(PdfDictionary.class, document, "Pages", null) : null;
        // A catalog that is not a dictionary, or one without a /Pages dictionary, counts as 0
        // pages, as does a /Pages dictionary without /Count.
        return pages == null ? 0 : pages.getInt("Count", 0);
    }

    @Override
    public RepairOptions getRepairOptions() {
        return document.getRepairOptions();
    }
}
