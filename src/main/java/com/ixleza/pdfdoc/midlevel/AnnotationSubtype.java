/*
 * Maps annotation kinds to the names written for /Subtype; toString returns that name, so
 * FREE_TEXT prints as FreeText.
 */
package com.ixleza.pdfdoc.midlevel;

/** Values of an annotation's /Subtype, written as the name they stand for. */
public enum AnnotationSubtype {
    CARET("Caret"), CIRCLE("Circle"), FREE_TEXT("FreeText"), SQUARE("Square"), WIDGET("Widget"), SOUND("Sound"), STAMP("Stamp"), TEXT("Text");

    private final String pdfName;

    AnnotationSubtype(String pdfName) {
        this.pdfName = pdfName;
    }

    @Override
    public String toString() {
        return pdfName;
    }
}
