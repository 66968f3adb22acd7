/*
 * An AWT Color built from red, green and blue ints, passed straight to Color, which rejects values
 * outside 0 to 255.
 */
package org.jpedal.color;

import java.awt.Color;

/**
 * the RGB colour a colour space gives for its current values
 */
public class PdfColor extends Color {

    private static final long serialVersionUID = 1L;

    public PdfColor(int r, int g, int b) {
        super(r, g, b);
    }
}
