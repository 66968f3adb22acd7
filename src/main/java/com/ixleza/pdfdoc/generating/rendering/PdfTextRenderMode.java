/*
 * Ways of painting text, each convertible to the mid-level enum.
 */
package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.pdfdoc.midlevel.TextRenderMode;

/** How glyphs are painted. */
public enum PdfTextRenderMode {
    FILL, STROKE, FILL_STROKE, INVISIBLE, FILL_CLIP, STROKE_CLIP, FILL_STROKE_CLIP, CLIP;

    public TextRenderMode toMLTextRenderMode() {
        // Maps by position, so both enums must list their modes in the same order.
        return TextRenderMode.values()[ordinal()];
    }
}
