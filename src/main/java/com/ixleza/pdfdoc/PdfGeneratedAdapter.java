/*
 * Gives a document under generation the same page count and repair options interface as a loaded
 * document.
 */
package com.ixleza.pdfdoc;

import com.ixleza.pdfdoc.generating.PdfGeneratedDocument;
import com.ixleza.pdfdoc.repair.RepairOptions;

/** A document being generated. */
class PdfGeneratedAdapter implements DocumentAdapter {
    private final PdfGeneratedDocument document;

    PdfGeneratedAdapter(PdfGeneratedDocument document) {
        this.document = document;
    }

    @Override
    public int getPageCount() {
        // The count is the current size of the page list, so it changes as pages are added or
        // removed.
        return document.getPages().size();
    }

    @Override
    public RepairOptions getRepairOptions() {
        return document.getRepairOptions();
    }
}
