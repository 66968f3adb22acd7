/*
 * Holds a caret annotation's symbol and insets; the subtype is set in the constructor.
 */
package com.ixleza.pdfdoc.midlevel;

/** A caret annotation: a symbol that marks where text goes (/Sy), inset by /RD. */
public class MLCaretAnnotation extends Annotation {
    /**
     * Starts as NONE, matching defaultSy.
     */
    private CaretSymbolName symbol = CaretSymbolName.NONE;
    private double[] rd;

    public MLCaretAnnotation() {
        setAnnotSubType(AnnotationSubtype.CARET);
    }

    @PdfProperty(flags = 4, version = 1.5)
    public final CaretSymbolName getSy() {
        return symbol;
    }

    public final void setSy(CaretSymbolName value) {
        symbol = value;
    }

    public static CaretSymbolName defaultSy() {
        return CaretSymbolName.NONE;
    }

    /** the insets [left top right bottom] of the caret inside /Rect */
    @PdfProperty(flags = 4, version = 1.5)
    public final double[] getRD() {
        return rd;
    }

    public final void setRD(double[] value) {
        // The array is stored as given, not copied.
        rd = value;
    }
}
