/*
 * Join styles whose ordinals 0 to 2 are the j values; reordering the constants changes them.
 */
package com.ixleza.pdfdoc.midlevel;

/** Line join styles, in the order of their values for the j operator. */
public enum LineJoinStyle {
    MITER, ROUND, BEVEL
}
