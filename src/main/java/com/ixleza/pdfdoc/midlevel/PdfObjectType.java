/*
 * Lists the kinds of objects that the mid-level model can report from getType.
 */
package com.ixleza.pdfdoc.midlevel;

/** Kinds of mid-level PDF objects. */
public enum PdfObjectType {
    PROCEDURE, MARK, OBJECT_DEF, DICTIONARY, STREAM, ARRAY, NAME, NUMBER, STRING, BINARY_DATA, BOOLEAN, X_OBJECT;

    @Override
    public String toString() {
        // Every constant prints its Java name except X_OBJECT, which prints as "XObject".
        return this == X_OBJECT ? "XObject" : super.toString();
    }
}
