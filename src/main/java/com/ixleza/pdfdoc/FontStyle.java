/*
 * Two independent text styles, bold and italic, with no constant for plain text.
 */
package com.ixleza.pdfdoc;

/** Styles of a bookmark's text. */
public enum FontStyle {
    BOLD, ITALIC
}
