/*
 * Holds a check-box widget, which is a button field, and keeps its value, default value and
 * appearance state as plain strings.
 */
package com.ixleza.pdfdoc.midlevel;

/** The widget of a check box: its value (/V), default value (/DV) and appearance state (/AS), all names. */
public class MLCheckboxWidgetAnnotation extends FormField {
    private String v;
    private String dv;
    private String as;

    public MLCheckboxWidgetAnnotation() {
        // The field type is set to BUTTON on construction, so a new check box needs no separate
        // type setup.
        setFT(FieldType.BUTTON);
    }

    @PdfProperty(flags = 12)
    public final String getV() {
        return v;
    }

    public final void setV(String value) {
        v = value;
    }

    @PdfProperty(flags = 12)
    public final String getDV() {
        return dv;
    }

    public final void setDV(String value) {
        dv = value;
    }

    @PdfProperty(flags = 12)
    public final String getAS() {
        return as;
    }

    public final void setAS(String value) {
        as = value;
    }
}
