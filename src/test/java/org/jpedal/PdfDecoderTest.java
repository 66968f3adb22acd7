/*
 * Drives PdfDecoder on the in-memory PDF that TestPdfs builds. The outline is read back as an XML
 * tree and page text is extracted into a grouping. Decoding fails once a page is out of range or
 * the file is closed. A second test opens with a wrong password, with bytes that are not a PDF,
 * and then with the right user password.
 */
package org.jpedal;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;

import org.jpedal.exception.PdfException;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class PdfDecoderTest {

    @Test
    void outlineAsXmlAndPageText() throws Exception {
        PdfDecoder decoder = new PdfDecoder(false);
        decoder.openPdfStream(new ByteArrayInputStream(TestPdfs.make(null, null, true)), true);
        // The outline's first root child is the Chapter item, whose destination is page 2; its
        // nested Section points at page 1, as TestPdfs.make sets them.
        Element chapter = (Element) decoder.getXmlDocument().getDocumentElement().getFirstChild();
        assertEquals("Chapter", chapter.getAttribute("title"));
        assertEquals("2", chapter.getAttribute("page"));
        Element section = (Element) chapter.getFirstChild();
        assertEquals("Section", section.getAttribute("title"));
        assertEquals("1", section.getAttribute("page"));

        // Text extraction is a static switch, so it is turned off again after use and other tests
        // do not inherit it.
        PdfDecoder.setTextExtraction(true);
        decoder.decodePage(1);
        assertEquals("Hello page one", decoder.getGrouping().toString().trim());
        // flushObjects(true) drops the extracted grouping, so getGrouping then returns null.
        decoder.flushObjects(true);
        assertNull(decoder.getGrouping());
        PdfDecoder.setTextExtraction(false);
        // The document has only two pages, so page 3 is refused.
        assertThrows(PdfException.class, () -> decoder.decodePage(3));
        decoder.closeFile();
        assertNull(decoder.getXmlDocument());
        assertThrows(PdfException.class, () -> decoder.decodePage(1));
    }

    @Test
    void wrongPasswordAndBadDataAreRefused() throws Exception {
        PdfDecoder decoder = new PdfDecoder(false);
        byte[] locked = TestPdfs.make("owner", "user", true);
        assertThrows(PdfException.class, () -> decoder.openPdfArray(locked, "wrong"));
        // A failed open leaves the decoder closed, so the later open starts from nothing.
        assertFalse(decoder.isOpen());
        assertThrows(PdfException.class, () -> decoder.openPdfArray(new byte[] {1, 2, 3}));
        // This document allows extraction, so opening it with the user password reports encrypted,
        // password supplied and extraction allowed all at once.
        decoder.openPdfArray(locked, "user");
        assertTrue(decoder.isEncrypted() && decoder.isPasswordSupplied() && decoder.isExtractionAllowed());
    }
}
