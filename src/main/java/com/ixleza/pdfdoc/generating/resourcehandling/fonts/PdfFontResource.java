/*
 * Wraps a font's metrics as a shared resource; disposing it releases nothing.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.fonts;

import com.ixleza.pdfdoc.generating.resourcehandling.PdfResource;
import com.ixleza.pdfdoc.midlevel.truetypeparser.TrueTypeFont;

/** A font shared by the pages of a generated document, with its metrics. */
public class PdfFontResource extends PdfResource {
    private final PdfFontMetrics metrics;

    public PdfFontResource(PdfFontMetrics metrics) {
        this.metrics = metrics;
    }

    /** the metrics of a TrueType font, from its hhea and hmtx tables */
    public PdfFontResource(TrueTypeFont font) {
        // The vertical values come from the horizontal header, converted to PDF glyph space.
        // Widths are looked up later through the parsed font, which the lambda keeps alive, and
        // each int is cut to a char first.
        this(new PdfFontMetrics(font.toPdfFontSpaceUnits(font.getHhead().ascender),
                font.toPdfFontSpaceUnits(font.getHhead().descender), font.toPdfFontSpaceUnits(font.getHhead().lineGap),
                c -> font.pdfFontSpaceCharWidth((char) c)));
    }

    public final PdfFontMetrics getMetrics() {
        return metrics;
    }

    @Override
    protected void disposeManagedResources() {
    }
}
