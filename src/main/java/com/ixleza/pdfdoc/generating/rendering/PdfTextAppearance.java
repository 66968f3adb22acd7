/*
 * Holds the font, the size, the text-state values and the optional colours of a default
 * appearance, and turns them into a string through the appearance stream builder. Each text-state
 * value has a query that tells whether it still holds its default. Each colour has a query that
 * tells whether it is set.
 */
package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.generating.midlevelextensions.AppearanceStreamBuilder;
import com.ixleza.pdfdoc.geometry.PdfTransform;

/** How form or annotation text looks (a default appearance string): font, size, text state and colours. */
public class PdfTextAppearance {
    private final String fontName;
    private final double fontSize;
    private double characterSpacing;
    private double wordSpacing;
    /**
     * Horizontal scaling is a percentage, so 100 means glyphs keep their normal width; the other
     * spacing values default to zero.
     */
    private double horizontalScaling = 100;
    private double leading;
    private double rise;
    private PdfTextRenderMode renderMode = PdfTextRenderMode.FILL;
    /**
     * A null colour means none is given, which needsStrokeColor and needsFillColor report.
     */
    private PdfColor strokeColor;
    private PdfColor fillColor;
    /**
     * Starts as the identity, meaning text is neither moved nor scaled.
     */
    private final PdfTransform matrix = PdfTransform.identity();

    public PdfTextAppearance(String fontName, double fontSize) {
        this.fontName = fontName;
        this.fontSize = fontSize;
    }

    public final String getFontName() {
        return fontName;
    }

    public final double getFontSize() {
        return fontSize;
    }

    public final double getCharacterSpacing() {
        return characterSpacing;
    }

    public final boolean isCharacterSpacingDefault() {
        return characterSpacing == 0;
    }

    public final double getWordSpacing() {
        return wordSpacing;
    }

    public final boolean isWordSpacingDefault() {
        return wordSpacing == 0;
    }

    public final double getHorizontalScaling() {
        return horizontalScaling;
    }

    public final boolean isHorizontalScalingDefault() {
        return horizontalScaling == 100;
    }

    public final double getLeading() {
        return leading;
    }

    public final boolean isLeadingDefault() {
        return leading == 0;
    }

    public final double getRise() {
        return rise;
    }

    public final boolean isRiseDefault() {
        return rise == 0;
    }

    public final PdfTextRenderMode getRenderMode() {
        return renderMode;
    }

    public final boolean isRenderModeDefault() {
        return renderMode == PdfTextRenderMode.FILL;
    }

    public final PdfColor getStrokeColor() {
        return strokeColor;
    }

    public final boolean needsStrokeColor() {
        return strokeColor != null;
    }

    public final PdfColor getFillColor() {
        return fillColor;
    }

    public final boolean needsFillColor() {
        return fillColor != null;
    }

    public final PdfTransform getMatrix() {
        return matrix;
    }

    /** the default appearance string, with the font under the given resource name */
    public String toDAString(String fontResourceName) {
        // The mapping ignores the font name it receives and always answers with the caller's
        // resource name, so the string names that one resource whatever font name the appearance
        // holds.
        return AppearanceStreamBuilder.toDAString(this, name -> fontResourceName);
    }
}
