/*
 * Tracks the font name, colours, line style and transformation matrix that a renderer has set, and
 * the copy constructor takes a snapshot of another state.
 */
package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.pdfdoc.generating.color.PdfColorValue;
import com.ixleza.pdfdoc.geometry.PdfTransform;
import com.ixleza.pdfdoc.midlevel.Colorspace;

/** What a renderer knows of the graphics state it has written: a new one holds the values a page starts with. */
public class GraphicsState {
    private String localFontName = "";
    /**
     * The fill starts as black in DeviceGray, and the stroke colour starts as that same object.
     */
    private PdfColorValue fillColor = new PdfColorValue(Colorspace.DEVICE_GRAY, null, 0);
    private PdfColorValue strokeColor = fillColor;
    private final PdfLineStyle lineStyle;
    /**
     * The matrix is final and getCTM returns it live, so callers change it through that getter.
     */
    private final PdfTransform ctm = PdfTransform.identity();

    public GraphicsState() {
        lineStyle = new PdfLineStyle();
    }

    public GraphicsState(GraphicsState other) {
        localFontName = other.localFontName;
        // The colours are shared with the other state, while the line style gets its own copy.
        fillColor = other.fillColor;
        strokeColor = other.strokeColor;
        lineStyle = new PdfLineStyle(other.lineStyle);
        // Concatenating onto a fresh identity matrix leaves this matrix equal to the other's
        // without sharing the object.
        ctm.concat(other.ctm);
    }

    public final String getLocalFontName() {
        return localFontName;
    }

    public final void setLocalFontName(String value) {
        localFontName = value;
    }

    public final PdfColorValue getFillColor() {
        return fillColor;
    }

    public final void setFillColor(PdfColorValue value) {
        fillColor = value;
    }

    public final PdfColorValue getStrokeColor() {
        return strokeColor;
    }

    public final void setStrokeColor(PdfColorValue value) {
        strokeColor = value;
    }

    public final PdfLineStyle getLineStyle() {
        return lineStyle;
    }

    public final PdfTransform getCTM() {
        return ctm;
    }
}
