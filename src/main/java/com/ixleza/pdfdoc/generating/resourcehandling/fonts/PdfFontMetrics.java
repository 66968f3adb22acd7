/*
 * Stores the vertical metrics and a width lookup per character, and measures a single line by
 * adding up the widths.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.fonts;

import com.ixleza.pdfdoc.geometry.PdfPoint;

import java.util.function.IntToDoubleFunction;

/** The metrics of a font in PDF glyph space (1000 units to the em): ascent, descent, leading and advance widths. */
public class PdfFontMetrics {
    private final double ascent;
    private final double descent;
    private final double leading;
    private final IntToDoubleFunction charWidth;

    public PdfFontMetrics(double ascent, double descent, double leading, IntToDoubleFunction charWidth) {
        this.ascent = ascent;
        this.descent = descent;
        this.leading = leading;
        this.charWidth = charWidth;
    }

    public final double getAscent() {
        return ascent;
    }

    /** below the baseline, so negative */
    public final double getDescent() {
        return descent;
    }

    public final double getLeading() {
        return leading;
    }

    /** the width and the height (ascent to descent) of one line of text at the given size */
    public PdfPoint measureText(double fontSize, String text) {
        double width = 0;
        for (int i = 0; i < text.length(); i++)
            width += charWidth.applyAsDouble(text.charAt(i));
        // Units are thousandths of the em: widths that add up to 1000 at size 12 give a width of
        // 12, and ascent 800 with descent -200 also give a height of 12.
        return new PdfPoint(width * fontSize / 1000, (ascent - descent) * fontSize / 1000);
    }
}
