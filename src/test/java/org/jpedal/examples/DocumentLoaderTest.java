/*
 * Opens the TestPdfs document through DocumentLoader, once from a file path and once from a byte
 * array. It reads the page count, the info entries and the page boxes in millimetres, points and
 * inches. It then checks how the user and owner passwords gate opening.
 */
package org.jpedal.examples;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.jpedal.TestPdfs;
import org.jpedal.exception.PdfException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DocumentLoaderTest {

    @TempDir
    Path dir;

    @Test
    void readsFactsAndBoxesInEachUnit() throws Exception {
        Path pdf = Files.write(dir.resolve("a.pdf"), TestPdfs.make(null, null, true));
        DocumentLoader loader = new DocumentLoader(pdf.toString());
        assertTrue(loader.openFile());
        assertEquals(2, loader.getPageCount());
        assertEquals("Test title", loader.getTitle());
        // The info map is keyed by entry name. The test expects Producer as well, although make
        // sets only the title and the author.
        Map info = loader.getDocumentInfo();
        assertEquals("Tester", info.get("Author"));
        assertTrue(info.containsKey("Producer"));
        assertTrue(loader.checkAllPages());

        // A4 is about 595.28 × 841.89 points; divided by 72 and multiplied by 25.4, that is 210 ×
        // 297 mm, checked to within 0.1.
        float[] a4 = loader.getBoxInUnits(1, PageUnit.MM, PageBox.MEDIA);
        assertEquals(210f, a4[2], 0.1f);
        assertEquals(297f, a4[3], 0.1f);
        // Each array holds x, y, width, height and then the page rotation. The crop box comes back
        // in points exactly as set, with rotation 90.
        assertArrayEquals(new float[] {36, 72, 144, 216, 90}, loader.getBoxInUnits(2, PageUnit.POINTS, PageBox.CROP), 0.01f);
        // The Letter media box is 612 × 792 points; divided by 72, that is 8.5 × 11 inches.
        assertArrayEquals(new float[] {0, 0, 8.5f, 11, 90}, loader.getBoxInUnits(2, PageUnit.INCHES, PageBox.MEDIA), 0.01f);
        loader.closeFile();
        // Closing the file resets the page count to 0.
        assertEquals(0, loader.getPageCount());
    }

    @Test
    void passwordsAndExtractionRights() throws Exception {
        DocumentLoader locked = new DocumentLoader(TestPdfs.make("owner", "user", true));
        // With no password supplied, an encrypted document throws instead of returning false.
        assertThrows(PdfException.class, locked::openFile);
        locked.setPassword("user");
        assertTrue(locked.openFile());
        assertEquals(2, locked.getPageCount());

        // This document forbids extraction. It will not open without a password, and the owner
        // password opens it.
        DocumentLoader noExtract = new DocumentLoader(TestPdfs.make("owner", "", false));
        assertThrows(PdfException.class, noExtract::openFile);
        noExtract.setPassword("owner");
        assertTrue(noExtract.openFile());
        assertEquals("Test title", noExtract.getTitle());
    }
}
