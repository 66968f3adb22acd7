/*
 * Builds a two-page PDF with PDFBox and returns its bytes, for tests that need a known document.
 * Page 1 is A4 with "Hello page one" in Helvetica. Page 2 is Letter with a crop box and a rotation
 * of 90 degrees. The info dictionary carries a title and an author, and the outline nests a
 * Section item (to page 1) under a Chapter item (to page 2). Passing an owner password also
 * encrypts the result.
 */
package org.jpedal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;

/** PDFs that the tests make: an A4 page with text, a rotated page with a crop box, an outline */
public class TestPdfs {

    /**
     * A null owner means no encryption, and user and extract are then ignored. Otherwise the
     * document is protected with both passwords, and extract decides whether content extraction is
     * permitted.
     */
    public static byte[] make(String owner, String user, boolean extract) throws IOException {
        // Both resources close on exit, but the byte array is taken from the stream before that
        // happens.
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDPage first = new PDPage(PDRectangle.A4);
            doc.addPage(first);
            try (PDPageContentStream cs = new PDPageContentStream(doc, first)) {
                cs.beginText();
                cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
                // The baseline starts 72 points from the left edge and 720 from the bottom, which
                // is near the top of an A4 page (about 842 points high).
                cs.newLineAtOffset(72, 720);
                cs.showText("Hello page one");
                cs.endText();
            }
            PDPage second = new PDPage(PDRectangle.LETTER);
            // The rectangle is x, y, width, height, so the crop box spans 36 to 180 across and 72
            // to 288 up. DocumentLoaderTest expects these four numbers back for page 2.
            second.setCropBox(new PDRectangle(36, 72, 144, 216));
            second.setRotation(90);
            doc.addPage(second);
            doc.getDocumentInformation().setTitle("Test title");
            doc.getDocumentInformation().setAuthor("Tester");
            PDDocumentOutline outline = new PDDocumentOutline();
            PDOutlineItem chapter = item("Chapter", second);
            // Section is added under Chapter before Chapter joins the outline, giving the tree
            // Chapter, then Section.
            chapter.addLast(item("Section", first));
            outline.addLast(chapter);
            doc.getDocumentCatalog().setDocumentOutline(outline);
            if (owner != null) {
                AccessPermission ap = new AccessPermission();
                ap.setCanExtractContent(extract);
                // protect only registers the policy; PDFBox encrypts the document when save writes
                // it.
                doc.protect(new StandardProtectionPolicy(owner, user, ap));
            }
            doc.save(out);
            return out.toByteArray();
        }
    }

    /**
     * The destination is set straight to a page object, so a reader resolves it to that page's
     * number.
     */
    private static PDOutlineItem item(String title, PDPage page) {
        PDOutlineItem item = new PDOutlineItem();
        item.setTitle(title);
        item.setDestination(page);
        return item;
    }
}
