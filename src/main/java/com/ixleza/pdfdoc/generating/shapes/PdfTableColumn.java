/*
 * Holds one immutable column description; calculateColumnWidths works out the real width of a
 * zero-width column and builds a replacement column with it.
 */
package com.ixleza.pdfdoc.generating.shapes;

import java.io.Serializable;

/** A table column: the key its values are read under, the heading shown, and its width (0: a share of the rest). */
public class PdfTableColumn implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String key;
    private final String displayText;
    /**
     * Zero means the column takes a share of the width the other columns leave. Any other value is
     * used as it is.
     */
    private final double width;

    public PdfTableColumn(String key, String displayText, double width) {
        this.key = key;
        this.displayText = displayText;
        this.width = width;
    }

    public final String getKey() {
        return key;
    }

    public final String getDisplayText() {
        return displayText;
    }

    public final double getWidth() {
        return width;
    }
}
