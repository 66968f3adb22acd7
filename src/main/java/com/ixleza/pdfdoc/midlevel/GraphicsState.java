/*
 * Holds the font name, font size and fill and stroke colour components of one graphics state; the
 * package-private setters let GraphicsStateRecorder change it.
 */
package com.ixleza.pdfdoc.midlevel;

/** The graphics state that a content stream sets: font, fill and stroke colour (channel values). */
public class GraphicsState {
    private String fontName;
    private double fontSize;
    /**
     * Each colour starts with one component, 0.
     */
    private double[] fillColor = { 0 };
    private double[] strokeColor = { 0 };

    public GraphicsState() {
    }

    public GraphicsState(GraphicsState other) {
        fontName = other.fontName;
        fontSize = other.fontSize;
        // The copy shares the colour arrays with the original. The setters here replace arrays
        // instead of writing into them, so a later change in one state does not reach the other.
        fillColor = other.fillColor;
        strokeColor = other.strokeColor;
    }

    public final String getFontName() {
        return fontName;
    }

    public final double getFontSize() {
        return fontSize;
    }

    public final double[] getFillColor() {
        return fillColor;
    }

    public final double[] getStrokeColor() {
        return strokeColor;
    }

    final void setFont(String name, double size) {
        fontName = name;
        fontSize = size;
    }

    final void setFillColor(double[] value) {
        fillColor = value;
    }

    final void setStrokeColor(double[] value) {
        strokeColor = value;
    }
}
