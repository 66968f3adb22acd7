/*
 * Cap styles whose ordinals 0 to 2 are the J values; reordering the constants changes them.
 */
package com.ixleza.pdfdoc.midlevel;

/** Line cap styles, in the order of their values for the J operator. */
public enum LineCapStyle {
    BUTT, ROUND, PROJECTING_SQUARE
}
