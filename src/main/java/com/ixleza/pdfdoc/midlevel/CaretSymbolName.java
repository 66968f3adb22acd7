/*
 * Maps caret symbols to their PDF names through toString: NONE prints as None and P as P.
 */
package com.ixleza.pdfdoc.midlevel;

/** The symbol of a caret annotation (/Sy), written as the name it stands for. */
public enum CaretSymbolName {
    NONE("None"), P("P");

    private final String pdfName;

    CaretSymbolName(String pdfName) {
        this.pdfName = pdfName;
    }

    @Override
    public String toString() {
        return pdfName;
    }
}
