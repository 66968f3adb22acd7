/*
 * Pairs each constant with its PDF spelling; toString returns it, so the writer prints that name
 * and reading matches it back.
 */
package com.ixleza.pdfdoc.midlevel;

/** The /Trapped entry of the document information; NONE when there is none. */
public enum MLTrapSetting {
    TRUE("True"), FALSE("False"), NONE("None"), UNKNOWN("Unknown");

    private final String pdfName;

    MLTrapSetting(String pdfName) {
        this.pdfName = pdfName;
    }

    @Override
    public String toString() {
        return pdfName;
    }
}
