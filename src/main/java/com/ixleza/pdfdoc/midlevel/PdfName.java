/*
 * An immutable PDF name stored without its slash, compared by value, and printed with the slash.
 */
package com.ixleza.pdfdoc.midlevel;

/** A PDF name object (without the leading slash). */
public class PdfName extends PdfObject {
    private final String value;

    public PdfName(String value) {
        this.value = value;
    }

    public static PdfName fromString(String value) {
        return new PdfName(value);
    }

    public final String getValue() {
        return value;
    }

    @Override
    public PdfObjectType getType() {
        return PdfObjectType.NAME;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hashCode both follow the string value, so names can serve as map or set
        // keys.
        return o instanceof PdfName && ((PdfName) o).value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return "/" + value;
    }
}
