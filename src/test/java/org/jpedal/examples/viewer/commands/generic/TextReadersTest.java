/*
 * Reads text from a generated PDF through RegionTextReader, SelectionValidator and
 * TextSelectionExtractor. The tests use a PdfDecoder opened on the file, a bare Viewer that holds
 * the current page, and a recording GuiHost that captures messages. They cover word lists with
 * coordinates, plain region strings, the message for an empty region, when a missing selection
 * becomes the whole page, and how selection bounds are padded.
 */
package org.jpedal.examples.viewer.commands.generic;

import static org.jpedal.examples.viewer.ViewerFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.jpedal.PdfDecoder;
import org.jpedal.examples.viewer.Viewer;
import org.jpedal.gui.GuiHost;
import org.jpedal.parser.ParserOptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TextReadersTest {

    @TempDir
    Path dir;

    @Test
    void regionTextAsWordsMapAndString() throws Exception {
        PdfDecoder decoder = new PdfDecoder(false);
        decoder.openPdfFile(pdf(dir, "a.pdf", "one two").toString());
        Map<String, Object[]> calls = new HashMap<>();
        GuiHost host = recorder(GuiHost.class, calls);
        Viewer values = new Viewer();
        // The readers take the page number from this Viewer, which is never set up with
        // setupViewer.
        values.setCurrentPage(1);

        // The bounds 0, 612, 792, 0 cover the whole Letter page. With words true, each line holds
        // a word followed by its coordinates, so "one" reports x 72, and the two words give two
        // lines.
        String words = RegionTextReader.getRegionText(decoder, values, host, true, 0, 612, 792, 0);
        String[] first = words.split("\n")[0].split(",");
        assertEquals("one", first[0]);
        assertEquals(72, Integer.parseInt(first[1]));
        assertEquals(2, words.split("\n").length);
        // A 10 × 10 region at the page corner holds no text, so the result is empty and the host
        // is asked to show a message.
        assertEquals("", RegionTextReader.getRegionText(decoder, values, host, true, 0, 10, 10, 0));
        assertTrue(calls.containsKey("showMessage"), "an empty region is reported");
        // With words false, the same region comes back as plain text, the two words joined by a
        // space.
        assertEquals("one two", RegionTextReader.getRegionString(values, decoder, host, false, 0, 612, 792, 0));
        // the map's key is a hidden string, so no text is found under it
        assertEquals("", RegionTextReader.getTextFromMap(values, decoder, false, 0, 612, 792, 0));
    }

    @Test
    void withNothingSelectedAOnePageDocumentIsSelectedWhole() throws Exception {
        Map<String, Object[]> calls = new HashMap<>();
        GuiHost host = recorder(GuiHost.class, calls);
        PdfDecoder decoder = new PdfDecoder(false);
        assertFalse(SelectionValidator.checkSelection(null, host, decoder, false));
        assertTrue(calls.containsKey("showMessage"));
        decoder.openPdfFile(pdf(dir, "a.pdf", "one", "two").toString());
        // A two-page document is refused as well; the whole-page fallback is not taken for it.
        assertFalse(SelectionValidator.checkSelection(null, host, decoder, false));
        decoder.openPdfFile(pdf(dir, "b.pdf", "one").toString());
        assertTrue(SelectionValidator.checkSelection(null, host, decoder, false));
        // selectWholePage is a static flag, so it stays set after the call and into any later
        // code.
        assertTrue(ParserOptions.selectWholePage);
        // When arguments are given (here an empty array) and the last flag is true, the check
        // passes too.
        assertTrue(SelectionValidator.checkSelection(new Object[0], host, decoder, true));

        // The highlight box is x 70, y 698, 40 wide and 12 high on page 1. It covers the first
        // word, so getSelectedText returns "one".
        decoder.getTextHighlights().addHighlights(new int[][] {{70, 698, 40, 12}}, true, 1);
        Viewer values = new Viewer();
        assertEquals("one", TextSelectionExtractor.getSelectedText(decoder, host, values));
        // Padding turns {10, 20, 30, 40} into {9, 17, 32, 46}: x goes down 1, y down 3, width up 2
        // and height up 6.
        assertArrayEquals(new int[] {9, 17, 32, 46}, TextSelectionExtractor.padBounds(new int[] {10, 20, 30, 40}));
    }
}
