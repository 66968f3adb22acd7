/*
 * Wraps a font source with a predicate. Each iterator starts a new pass over the source and reads
 * only as far as the next match.
 */
package com.ixleza.fonts;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Lazily yields the fonts of a source that match a predicate.
 */
class FilteredFontIterable implements Iterable<FontInfo> {
    private final Iterable<FontInfo> fonts;
    private final FontInfoPredicate predicate;

    FilteredFontIterable(Iterable<FontInfo> fonts, FontInfoPredicate predicate) {
        this.fonts = fonts;
        this.predicate = predicate;
    }

    public Iterator<FontInfo> iterator() {
        final Iterator<FontInfo> source = fonts.iterator();
        return new Iterator<FontInfo>() {
            private FontInfo next;

            public boolean hasNext() {
                // Reads ahead until a match is held in next, so repeated hasNext calls do not skip
                // fonts.
                while (next == null && source.hasNext()) {
                    FontInfo font = source.next();
                    if (predicate.matches(font)) {
                        next = font;
                    }
                }
                return next != null;
            }

            public FontInfo next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                FontInfo font = next;
                // Clearing next makes the following hasNext read on from the source.
                next = null;
                return font;
            }
        };
    }
}
