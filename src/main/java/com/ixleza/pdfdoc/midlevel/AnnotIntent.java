/*
 * Maps annotation intents to PDF names through toString. Example: POLYLINE_DIMENSION gives
 * PolyLineDimension, with a capital L the constant name lacks, so writers must use toString rather
 * than name().
 */
package com.ixleza.pdfdoc.midlevel;

/** The intent of a markup annotation (/IT), written as the name it stands for. */
public enum AnnotIntent {
    FREE_TEXT("FreeText"), FREE_TEXT_CALLOUT("FreeTextCallout"), FREE_TEXT_TYPE_WRITER("FreeTextTypeWriter"), LINE_ARROW("LineArrow"),
    LINE_DIMENSION("LineDimension"), POLYGON_CLOUD("PolygonCloud"), POLYLINE_DIMENSION("PolyLineDimension"),
    POLYGON_DIMENSION("PolygonDimension");

    private final String pdfName;

    AnnotIntent(String pdfName) {
        this.pdfName = pdfName;
    }

    @Override
    public String toString() {
        return pdfName;
    }
}
