/*
 * Maps border styles to the one-letter names PDF uses; toString returns them, so DASHED prints as
 * D.
 */
package com.ixleza.pdfdoc.midlevel;

/** The style of a border style dictionary (/S), written as the name it stands for. */
public enum BorderStyleName {
    SOLID("S"), DASHED("D"), BEVELED("B"), INSET("I"), UNDERLINE("U");

    private final String pdfName;

    BorderStyleName(String pdfName) {
        this.pdfName = pdfName;
    }

    @Override
    public String toString() {
        return pdfName;
    }
}
