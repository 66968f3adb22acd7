/*
 * Repair context for bookmark validation that decides each problem through
 * RepairProblemClassifier, and repairs only when the classifier answers REPAIR.
 */
package com.ixleza.pdfdoc;

import com.ixleza.pdfdoc.midlevel.repair.RepairProblemClassifier;
import com.ixleza.pdfdoc.repair.RepairAction;
import com.ixleza.pdfdoc.repair.RepairOptions;
import com.ixleza.validation.BaseProblem;

/** The context of validating bookmarks: a problem is repaired when the repair options say so. */
public class BookmarkRepairContext extends DocumentRepairContext {
    public BookmarkRepairContext(Object doc) {
        super(doc);
    }

    @Override
    protected boolean repairThisProblem(Object item, BaseProblem problem, RepairOptions repairOptions) {
        // The document is passed only when it is a midlevel PdfDocument. Any other object,
        // including this package's own PdfDocument, is passed as null, which is why the type is
        // fully qualified.
        com.ixleza.pdfdoc.midlevel.PdfDocument doc = getDoc() instanceof com.ixleza.pdfdoc.midlevel.PdfDocument
                ? (com.ixleza.pdfdoc.midlevel.PdfDocument) getDoc() : null;
        return RepairProblemClassifier.repairClassifier(doc, repairOptions, item, problem) == RepairAction.REPAIR;
    }
}
