/*
 * The ordinal of each constant equals its Tr operand, so FILL is 0 and CLIP is 7.
 */
package com.ixleza.pdfdoc.midlevel;

/** Text rendering modes, in the order of their values for the Tr operator. */
public enum TextRenderMode {
    FILL, STROKE, FILL_STROKE, INVISIBLE, FILL_CLIP, STROKE_CLIP, FILL_STROKE_CLIP, CLIP
}
