/*
 * An immutable PDF boolean that keeps its value from construction and always reports the BOOLEAN
 * type.
 */
package com.ixleza.pdfdoc.midlevel;

/** A PDF boolean. */
public class PdfBoolean extends PdfObject {
    private final boolean value;

    public PdfBoolean(boolean value) {
        this.value = value;
    }

    public final boolean getValue() {
        return value;
    }

    @Override
    public PdfObjectType getType() {
        return PdfObjectType.BOOLEAN;
    }
}
