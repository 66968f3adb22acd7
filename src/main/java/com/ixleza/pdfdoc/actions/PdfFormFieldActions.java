/*
 * Groups the actions that a form field runs on its events.
 */
package com.ixleza.pdfdoc.actions;

/** The actions that a form field runs on its events (/AA). */
public class PdfFormFieldActions {
    /**
     * Final and created once, so callers add actions to the returned list instead of replacing it.
     */
    private final PdfActionList onFieldValueChanging = new PdfActionList();

    /** the actions run while the user changes the value (/K) */
    public final PdfActionList getOnFieldValueChanging() {
        return onFieldValueChanging;
    }
}
