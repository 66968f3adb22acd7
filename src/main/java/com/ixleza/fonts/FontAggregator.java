/*
 * Supplies the fonts that matching and filtering iterate over.
 */
package com.ixleza.fonts;

/**
 * A source of fonts, handed to FontMatcher by the caller.
 */
public interface FontAggregator {
    Iterable<FontInfo> fonts();
}
