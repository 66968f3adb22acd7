package com.ixleza.pdfdoc.generating.color;

/** An RGB colour, each component from 0 to 1. */
public class PdfRgbColor extends PdfColor {
    private final double r;
    private final double g;
    private final double b;

    public PdfRgbColor(double r, double g, double b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }

    public final double getR() {
        return r;
    }

    public final double getG() {
        return g;
    }

    public final double getB() {
        return b;
    }
}
