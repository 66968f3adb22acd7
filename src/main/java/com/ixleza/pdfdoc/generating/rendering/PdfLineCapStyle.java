/*
 * Cap styles convert to the mid-level enum by ordinal, so both enums must list the styles in the
 * same order.
 */
package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.pdfdoc.midlevel.LineCapStyle;

/** How the ends of stroked lines look. */
public enum PdfLineCapStyle {
    BUTT, ROUND, SQUARE;

    public LineCapStyle toMLLineCapStyle() {
        return LineCapStyle.values()[ordinal()];
    }
}
