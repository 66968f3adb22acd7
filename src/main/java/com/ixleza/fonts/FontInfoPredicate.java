/*
 * Test that decides whether a font is kept by a filter.
 */
package com.ixleza.fonts;

public interface FontInfoPredicate {
    boolean matches(FontInfo font);
}
