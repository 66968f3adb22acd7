/*
 * Maps each widget highlighting mode to the name that toString returns; for example NONE gives
 * "N".
 */
package com.ixleza.pdfdoc.midlevel;

/** The highlighting mode of a widget (/H), written as the name it stands for. */
public enum Highlight {
    NONE("N"), I("I"), O("O"), P("P"), T("T");

    private final String pdfName;

    Highlight(String pdfName) {
        this.pdfName = pdfName;
    }

    @Override
    public String toString() {
        return pdfName;
    }
}
