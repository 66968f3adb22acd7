/*
 * Mutable stroke settings that start at the PDF initial values: butt caps, miter joins, a miter
 * limit of 10, a width of 1 and no dashes. The copy constructor gives a style with a dash array of
 * its own.
 */
package com.ixleza.pdfdoc.generating.rendering;

/** How a path is stroked; a new style has the values a page starts with. */
public class PdfLineStyle {
    private PdfLineCapStyle capStyle = PdfLineCapStyle.BUTT;
    private PdfLineJoinStyle joinStyle = PdfLineJoinStyle.MITER;
    private double miterLimit = 10;
    private double width = 1;
    /**
     * An empty array means a solid line.
     */
    private double[] dashPattern = new double[0];
    private int dashPhase;

    public PdfLineStyle() {
    }

    public PdfLineStyle(double width) {
        this.width = width;
    }

    public PdfLineStyle(PdfLineStyle other) {
        capStyle = other.capStyle;
        joinStyle = other.joinStyle;
        miterLimit = other.miterLimit;
        width = other.width;
        // Cloned, so edits to one style's dashes do not reach the other.
        dashPattern = other.dashPattern.clone();
        dashPhase = other.dashPhase;
    }

    public final PdfLineCapStyle getCapStyle() {
        return capStyle;
    }

    public final void setCapStyle(PdfLineCapStyle value) {
        capStyle = value;
    }

    public final PdfLineJoinStyle getJoinStyle() {
        return joinStyle;
    }

    public final void setJoinStyle(PdfLineJoinStyle value) {
        joinStyle = value;
    }

    public final double getMiterLimit() {
        return miterLimit;
    }

    public final void setMiterLimit(double value) {
        miterLimit = value;
    }

    public final double getWidth() {
        return width;
    }

    public final void setWidth(double value) {
        width = value;
    }

    public final double[] getDashPattern() {
        // The held array itself is returned, and setDashPattern stores the given array as it is,
        // so those callers share it with this style.
        return dashPattern;
    }

    public final void setDashPattern(double[] value) {
        dashPattern = value;
    }

    public final int getDashPhase() {
        return dashPhase;
    }

    public final void setDashPhase(int value) {
        dashPhase = value;
    }
}
