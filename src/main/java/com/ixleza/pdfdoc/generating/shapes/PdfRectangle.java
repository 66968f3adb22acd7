/*
 * Builds a closed filled path around the bounds: it starts at the lower left corner, runs along
 * the bottom, goes up the right side and across the top, and closes back down the left side.
 */
package com.ixleza.pdfdoc.generating.shapes;

import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.geometry.PdfBounds;

/** A rectangle filled with a colour. */
public class PdfRectangle extends PdfPath {
    public PdfRectangle(PdfBounds bounds, PdfColor fillColor) {
        super(fillColor);
        moveTo(bounds.getLeft(), bounds.getBottom());
        lineTo(bounds.getRight(), bounds.getBottom());
        lineTo(bounds.getRight(), bounds.getTop());
        lineTo(bounds.getLeft(), bounds.getTop());
        close();
    }
}
