/*
 * Passes the form being repaired to repair code as a RepairContext. The form is fixed at
 * construction and read back through getForm.
 */
package com.ixleza.pdfdoc.generating.validation;

import com.ixleza.pdfdoc.generating.forms.PdfForm;
import com.ixleza.validation.RepairContext;

/** The context in which the problems of a form are repaired: the form. */
public class PdfFormRepairContext extends RepairContext {
    private final PdfForm form;

    public PdfFormRepairContext(PdfForm form) {
        this.form = form;
    }

    public final PdfForm getForm() {
        return form;
    }
}
