/*
 * Join styles convert to the mid-level enum by ordinal, so both enums must list the styles in the
 * same order.
 */
package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.pdfdoc.midlevel.LineJoinStyle;

/** How stroked lines meet at corners. */
public enum PdfLineJoinStyle {
    MITER, ROUND, BEVEL;

    public LineJoinStyle toMLLineJoinStyle() {
        return LineJoinStyle.values()[ordinal()];
    }
}
