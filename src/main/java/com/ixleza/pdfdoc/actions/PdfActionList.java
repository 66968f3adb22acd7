/*
 * Holds an ordered list of actions. It can read that list from a loaded outline item and write it
 * back as a mid-level chain linked by /Next. Validation runs each action in turn with one shared
 * repair context.
 */
package com.ixleza.pdfdoc.actions;

import com.ixleza.pdfdoc.midlevel.JavaScriptAction;
import com.ixleza.pdfdoc.midlevel.MLPdfDocument;
import com.ixleza.pdfdoc.midlevel.MLPdfOutlineItem;
import com.ixleza.pdfdoc.midlevel.MLPdfAction;
import com.ixleza.pdfdoc.midlevel.PdfCatalog;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.validation.ProblemList;
import com.ixleza.validation.RepairContext;
import com.ixleza.validation.Validatable;

import java.util.ArrayList;

/** The actions run one after the other when something is activated. */
public class PdfActionList extends ArrayList<PdfAction> implements Validatable {
    /**
     * Needed because the list inherits Serializable from ArrayList.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The actions of a loaded outline item: its /A and the /Next chain. JavaScript is the one kind with a
     * public type; the others are left out.
     */
    public static PdfActionList fromMLPdfOutlineItem(MLPdfDocument document, MLPdfOutlineItem item) {
        PdfActionList list = new PdfActionList();
        // Starts from the item's own action and follows the chain until getNext returns null.
        for (MLPdfAction action = item.getA(); action != null; action = action.getNext()) {
            // Other kinds of action, and JavaScript actions with no code, are skipped, so the list
            // can be shorter than the chain or empty.
            if (action instanceof JavaScriptAction && ((JavaScriptAction) action).getJS() != null) {
                list.add(new PdfJavaScriptAction(((JavaScriptAction) action).getJS()));
            }
        }
        return list;
    }

    /** the first action, with the others chained by /Next; null for an empty list */
    public MLPdfAction toMLPdfAction(PdfCatalog document, PdfDocumentWriter writer) {
        MLPdfAction next = null;
        // Walks backwards so that each action's successor already exists when the action is built;
        // for actions a, b and c it builds c with next null, then b with next c, then a with next
        // b, and returns a.
        for (int i = size() - 1; i >= 0; i--) {
            MLPdfAction action = get(i).toMLPdfAction(document, writer);
            action.setNext(next);
            next = action;
        }
        return next;
    }

    @Override
    public RepairContext makeRepairContext(Object root) {
        // A repair context that is passed in is used as it is; otherwise a fresh one is made.
        return root instanceof RepairContext ? (RepairContext) root : new RepairContext();
    }

    @Override
    public void validate(ProblemList problems, RepairContext context) {
        for (PdfAction action : this) {
            // The list's context is already a RepairContext, so each action that keeps the base
            // makeRepairContext gets that same context back.
            action.validate(problems, action.makeRepairContext(context));
        }
    }
}
