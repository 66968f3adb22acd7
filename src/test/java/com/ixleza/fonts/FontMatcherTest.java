/*
 * Checks that FontMatcher filters a font source lazily by predicate, tests the predicates for font
 * species, embedding name and path, and checks that null arguments are refused.
 */
package com.ixleza.fonts;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.junit.jupiter.api.Test;

class FontMatcherTest {

    /**
     * The path starts with an upper-case F, which the path predicate checks rely on.
     */
    private static final FontInfo SANS = new FontInfo("DejaVu Sans", "DejaVu Sans", "Book", "DejaVuSans",
            FontSpecies.TrueType, "/Fonts/DejaVuSans.ttf");
    /**
     * Style and embedding name may be null; the species may not.
     */
    private static final FontInfo TIMES = new FontInfo("Times Roman", "Times", null, null,
            FontSpecies.Type1, "/fonts/times.pfb");

    /**
     * Copies any Iterable into a list so it can be compared with assertEquals.
     */
    private static List<FontInfo> names(Iterable<FontInfo> fonts) {
        List<FontInfo> list = new ArrayList<>();
        fonts.forEach(list::add);
        return list;
    }

    @Test
    void matchFiltersAggregatorLazily() {
        List<FontInfo> source = new ArrayList<>(List.of(SANS));
        FontAggregator aggregator = () -> source;
        Iterable<FontInfo> found = FontMatcher.match(aggregator, FontMatcher.matchFullNamePredicate("Times Roman"));
        assertEquals(List.of(), names(found));
        source.add(TIMES);
        // The same Iterable now finds TIMES, so match reads the aggregator again on each iteration
        // instead of once when it is called.
        assertEquals(List.of(TIMES), names(found));
        Iterator<FontInfo> it = found.iterator();
        assertTrue(it.hasNext());
        // Calling hasNext twice does not skip the match.
        assertTrue(it.hasNext());
        assertSame(TIMES, it.next());
        assertThrows(java.util.NoSuchElementException.class, it::next);
    }

    @Test
    void predicates() {
        List<FontInfo> all = List.of(SANS, TIMES);
        assertEquals(List.of(SANS), names(FontMatcher.match(all, FontMatcher.isTrueTypePredicate())));
        assertEquals(List.of(SANS), names(FontMatcher.match(all, FontMatcher.matchEmbeddingNamePredicate("DejaVuSans"))));
        // With the flag true, case is ignored, so "/fonts/DEJAVUSANS.TTF" matches
        // "/Fonts/DejaVuSans.ttf".
        assertEquals(List.of(SANS), names(FontMatcher.match(all,
                FontMatcher.matchPathPredicate("/fonts/DEJAVUSANS.TTF", true))));
        // With false, the lower-case f in "/fonts" is enough to miss.
        assertEquals(List.of(), names(FontMatcher.match(all,
                FontMatcher.matchPathPredicate("/fonts/DejaVuSans.ttf", false))));
    }

    @Test
    void nullArgumentsAreRefusedWithHiddenMessages() {
        FontInfoPredicate any = FontMatcher.isTrueTypePredicate();
        assertEquals("", assertThrows(IllegalArgumentException.class,
                () -> FontMatcher.match((Iterable<FontInfo>) null, any)).getMessage());
        assertThrows(IllegalArgumentException.class, () -> FontMatcher.match(List.of(SANS), null));
        assertThrows(IllegalArgumentException.class, () -> FontMatcher.matchPathPredicate(null, true));
        assertEquals("", assertThrows(IllegalArgumentException.class,
                () -> new FontInfo("a", "b", null, null, null, "p")).getMessage());
    }
}
