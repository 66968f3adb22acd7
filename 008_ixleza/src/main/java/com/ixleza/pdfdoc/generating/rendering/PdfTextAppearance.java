package com.ixleza.pdfdoc.generating.rendering;

import java.math.BigDecimal;

/** How text is drawn by default in a form field or a free-text annotation: its font and size. */
public class PdfTextAppearance {
    private final String fontName;
    private final double fontSize;

    public PdfTextAppearance(String fontName, double fontSize) {
        this.fontName = fontName;
        this.fontSize = fontSize;
    }

    public final String getFontName() {
        return fontName;
    }

    public final double getFontSize() {
        return fontSize;
    }

    /** the default appearance string (/DA) that selects this appearance's size in the font resource {@code fontId} */
    public String toDAString(String fontId) {
        return "/" + fontId + " " + new BigDecimal(fontSize).stripTrailingZeros().toPlainString() + " Tf";
    }
}
