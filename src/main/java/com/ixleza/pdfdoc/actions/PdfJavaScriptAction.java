/*
 * Holds a piece of JavaScript and writes it out as a mid-level JavaScript action.
 */
package com.ixleza.pdfdoc.actions;

import com.ixleza.pdfdoc.midlevel.JavaScriptAction;
import com.ixleza.pdfdoc.midlevel.MLPdfAction;
import com.ixleza.pdfdoc.midlevel.PdfCatalog;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;

/** An action that runs JavaScript code in the PDF reader. */
public class PdfJavaScriptAction extends PdfAction {
    /**
     * Fixed at construction.
     */
    private final String code;

    public PdfJavaScriptAction(String code) {
        this.code = code;
    }

    public final String getCode() {
        return code;
    }

    public PdfActionType getActionType() {
        return PdfActionType.JAVA_SCRIPT;
    }

    @Override
    public MLPdfAction toMLPdfAction(PdfCatalog document, PdfDocumentWriter writer) {
        // A new mid-level action is made on every call; the document and the writer are not used.
        return new JavaScriptAction(code);
    }
}
