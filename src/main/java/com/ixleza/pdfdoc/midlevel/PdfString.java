/*
 * Holds a PDF string's decoded text; getValue and toString both return that same text, and getType
 * reports it as STRING.
 */
package com.ixleza.pdfdoc.midlevel;

/** A literal string, its escapes already resolved. */
public class PdfString extends PdfObject {
    private final String value;

    public PdfString(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    @Override
    public PdfObjectType getType() {
        return PdfObjectType.STRING;
    }

    @Override
    public String toString() {
        return value;
    }
}
