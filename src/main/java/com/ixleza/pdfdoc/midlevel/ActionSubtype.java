/*
 * Maps each action kind to its PDF name; toString returns that name, so JAVA_SCRIPT prints as
 * JavaScript.
 */
package com.ixleza.pdfdoc.midlevel;

/** Values of an action's /S, written as the name they stand for. */
public enum ActionSubtype {
    JAVA_SCRIPT("JavaScript"), NAMED("Named"), RESET_FORM("ResetForm"), SUBMIT_FORM("SubmitForm");

    private final String pdfName;

    ActionSubtype(String pdfName) {
        this.pdfName = pdfName;
    }

    @Override
    public String toString() {
        return pdfName;
    }
}
