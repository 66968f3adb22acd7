/*
 * Runs an AppearanceStreamBuilder over a DA string and checks that the graphics state keeps its
 * initial values: no font name and a fill colour of one zero component. It also checks that
 * writing a PdfTextAppearance back as a DA string throws IllegalCharsetNameException.
 */
package com.ixleza.pdfdoc.generating.midlevelextensions;

import static org.junit.jupiter.api.Assertions.*;

import com.ixleza.pdfdoc.generating.rendering.PdfTextAppearance;

import java.nio.charset.IllegalCharsetNameException;

import org.junit.jupiter.api.Test;

/** Default appearance strings, as far as the hidden markers and charset name let them go. */
class AppearanceStreamBuilderTest {
    @Test
    void hiddenCharsetLeavesNothingToReadAndNothingToWrite() {
        // the charset name is hidden: the DA string becomes an empty stream, which leaves the initial state
        AppearanceStreamBuilder builder = new AppearanceStreamBuilder("/Helv 12 Tf 1 0 0 rg");
        builder.run(null, null);
        assertNull(builder.getGState().getFontName());
        assertArrayEquals(new double[] { 0 }, builder.getGState().getFillColor());
        assertThrows(IllegalCharsetNameException.class, () -> new PdfTextAppearance("Helv", 12).toDAString("F1"));
    }
}
