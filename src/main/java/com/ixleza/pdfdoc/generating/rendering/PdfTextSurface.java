/*
 * A base for surfaces that draw single lines of text, with a shared test for characters wider than
 * one byte.
 */
package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.geometry.PdfPoint;

/** Where text is drawn. */
public abstract class PdfTextSurface {
    /** true when the text has a character that a single-byte encoding cannot show */
    public boolean textIsUnicode(String text) {
        // Any char above 0xFF makes the result true; empty text gives false, and é (0xE9) still
        // counts as single-byte.
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > 0xFF)
                return true;
        }
        return false;
    }

    /** draws one line of text in a global font, its baseline starting at {@code position} */
    public abstract void drawText(String fontKey, double fontSize, PdfColor color, PdfPoint position, String text);
}
