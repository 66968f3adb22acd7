/*
 * Base of the actions that are converted to mid-level actions and validated; by default validation
 * reports nothing.
 */
package com.ixleza.pdfdoc.actions;

import com.ixleza.pdfdoc.midlevel.MLPdfAction;
import com.ixleza.pdfdoc.midlevel.PdfCatalog;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.validation.ProblemList;
import com.ixleza.validation.RepairContext;
import com.ixleza.validation.Validatable;

/** An action run when the user activates a bookmark, a link or a field. */
public abstract class PdfAction implements Validatable {
    /** the mid-level action written for this one */
    public abstract MLPdfAction toMLPdfAction(PdfCatalog document, PdfDocumentWriter writer);

    @Override
    public RepairContext makeRepairContext(Object root) {
        // An existing repair context is reused as it is, so actions validated within a list share
        // the list's context; any other root gets a fresh context.
        return root instanceof RepairContext ? (RepairContext) root : new RepairContext();
    }

    /**
     * Reports no problems unless a subclass overrides this.
     */
    @Override
    public void validate(ProblemList problems, RepairContext context) {
    }
}
