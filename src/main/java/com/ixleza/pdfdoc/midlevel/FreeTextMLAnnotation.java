/*
 * Holds the entries of a free-text annotation: default appearance, quadding, default style, border
 * effect and text insets. Each PdfProperty carries its own version number.
 */
package com.ixleza.pdfdoc.midlevel;

/** A free-text annotation: text shown on the page in the default appearance /DA. */
public class FreeTextMLAnnotation extends Annotation {
    private String da;
    private Justification q;
    private String ds;
    private BorderEffect be;
    private double[] rd;

    public FreeTextMLAnnotation() {
        // The subtype is set in the constructor, so every instance reports FREE_TEXT.
        setAnnotSubType(AnnotationSubtype.FREE_TEXT);
    }

    @PdfProperty
    public final String getDA() {
        return da;
    }

    public final void setDA(String value) {
        da = value;
    }

    @PdfProperty(flags = 516, version = 1.4)
    public final Justification getQ() {
        // The field starts as null; defaultQ supplies left justification separately.
        return q;
    }

    public final void setQ(Justification value) {
        q = value;
    }

    public static Justification defaultQ() {
        return Justification.LEFT_JUSTIFIED;
    }

    @PdfProperty(flags = 4, version = 1.5)
    public final String getDS() {
        return ds;
    }

    public final void setDS(String value) {
        ds = value;
    }

    @PdfProperty(flags = 4, version = 1.6)
    public final BorderEffect getBE() {
        return be;
    }

    public final void setBE(BorderEffect value) {
        be = value;
    }

    /** the insets [left top right bottom] of the text inside /Rect */
    @PdfProperty(flags = 4, version = 1.6)
    public final double[] getRD() {
        // The array is stored as given, not copied, so later changes the caller makes to it show
        // up here.
        return rd;
    }

    public final void setRD(double[] value) {
        rd = value;
    }
}
