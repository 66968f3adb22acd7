/*
 * Builds full circles from four 90-degree curves and closes them, filled or stroked.
 */
package com.ixleza.pdfdoc.generating.shapes;

import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.geometry.PdfPoint;

/** A circle, filled with a colour or stroked with a line width. */
public class PdfCircle extends PdfPath {
    public PdfCircle(PdfPoint center, double radius, PdfColor fillColor) {
        super(fillColor);
        PdfArc.appendArc(this, center, radius, 0, 360);
        close();
    }

    public PdfCircle(PdfPoint center, double radius, PdfColor strokeColor, double lineWidth) {
        // A line width of zero or less gives a filled circle, since rendering strokes only for
        // positive widths.
        super(strokeColor, lineWidth);
        PdfArc.appendArc(this, center, radius, 0, 360);
        close();
    }
}
