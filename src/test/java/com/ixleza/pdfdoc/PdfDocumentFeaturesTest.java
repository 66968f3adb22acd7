/*
 * These tests cover document-level PDF features on small hand-built files: metadata read and then
 * appended as an incremental update, bookmarks converted from a loaded outline and back into a
 * generated one, bookmark validation and problem reporting, page sources shared through
 * PageDocumentCache, per-page output files, and indexed page references. writePdf lays out
 * numbered objects with a matching xref stream so that every offset is byte-exact. encryptedPdf
 * uses PDFBox to make password-protected input. Both write into the JUnit temporary directory and
 * overwrite the same file name on each call.
 */
package com.ixleza.pdfdoc;

import static org.junit.jupiter.api.Assertions.*;

import com.ixleza.io.MemoryImageOutputStream;
import com.ixleza.pdfdoc.midlevel.IndirectObject;
import com.ixleza.pdfdoc.midlevel.MLPdfDocument;
import com.ixleza.pdfdoc.midlevel.MLPdfOutlineNode;
import com.ixleza.pdfdoc.midlevel.ObjectWriter;
import com.ixleza.pdfdoc.midlevel.PdfDictionary;
import com.ixleza.pdfdoc.midlevel.PdfCatalog;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.pdfdoc.repair.RepairOptions;
import com.ixleza.validation.BaseProblem;
import com.ixleza.validation.ProblemEvent;
import com.ixleza.validation.ProblemList;
import com.ixleza.validation.RepairContext;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.FileImageOutputStream;
import javax.imageio.stream.ImageInputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A small PDF 1.5 file with an xref stream (the classic "xref" keyword is hidden,
 * see PdfParsingTest): a catalog with two pages, an Info dictionary and an outline of two items, the first with a child
 * and a destination, the second with a chain of actions (a /Next array).
 */
public class PdfDocumentFeaturesTest {
    @TempDir
    File dir;

    /**
     * Index 0 is null because object 0 is the free entry. Objects 1 to 7 follow, so writePdf makes
     * the xref stream object 8 with /Size 9.
     */
    static final String[] OBJECTS = { null, "<< /Type /Catalog /Pages 2 0 R /Outlines 4 0 R >>", "<< /Type /Pages /Count 2 /Kids [] >>",
            "<< /Title (Report) /Author (Ann) /CreationDate (D:20240102030405+01'00) /Trapped /True /Dept (R&D) >>",
            "<< /Type /Outlines /First 5 0 R /Last 7 0 R /Count 3 >>",
            "<< /Title (One) /Parent 4 0 R /Next 7 0 R /First 6 0 R /Last 6 0 R /Count 1 /F 3 /C [1 0 0] /Dest [2 0 R /XYZ 0 792 null] >>",
            "<< /Title (One.1) /Parent 5 0 R >>", "<< /Title (Two) /Parent 4 0 R /Prev 5 0 R /Count -0 /A << /S /JavaScript /JS (a()) "
                    + "/Next [<< /S /Named /Next << /S /JavaScript /JS (b()) >> >> << /S /JavaScript /JS (c()) >>] >> >>" };

    static File writePdf(File dir) throws IOException {
        return writePdf(dir, OBJECTS);
    }

    /** the objects (object i at index i, 1 the root), then an xref stream listing them */
    public static File writePdf(File dir, String... objects) throws IOException {
        // ISO-8859-1 maps each char to one byte, so sb.length() is a byte offset in the written
        // file.
        StringBuilder sb = new StringBuilder("%PDF-1.5\n");
        int n = objects.length;
        int[] off = new int[n + 1];
        // Object 0 is skipped and its offset stays 0.
        for (int i = 1; i < n; i++) {
            off[i] = sb.length();
            sb.append(i).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        // The xref stream gets the next number, n, and its own offset is recorded as the last row.
        off[n] = sb.length();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i <= n; i++) {
            // Each row is 4 bytes, matching /W [1 2 1]: type 0 for entry 0 and 1 otherwise, a
            // big-endian two-byte offset, and generation 0. For example, offset 300 gives the
            // bytes 1, 1, 44, 0. Offsets of 65536 or more would lose their high bits.
            rows.append((char) (i == 0 ? 0 : 1)).append((char) (off[i] >> 8)).append((char) (off[i] & 0xFF)).append((char) 0);
        }
        // /Length counts only the row bytes; the newline before endstream is left out of it. With
        // OBJECTS that is 9 rows of 4 bytes, so 36.
        sb.append(n).append(" 0 obj\n<< /Type /XRef /Size ").append(n + 1).append(" /W [1 2 1] /Root 1 0 R /Info 3 0 R /Length ")
                .append(rows.length()).append(" >>\nstream\n").append(rows).append("\nendstream\nendobj\nstartxref\n")
                .append(off[n]).append("\n%%EOF\n");
        File f = new File(dir, "in.pdf");
        Files.write(f.toPath(), sb.toString().getBytes(StandardCharsets.ISO_8859_1));
        return f;
    }

    /** a one-page document titled "Secret" that PDFBox encrypts with RC4 and a 40-bit key (user "user", owner "owner") */
    static File encryptedPdf(File dir, AccessPermission permissions) throws IOException {
        File f = new File(dir, "enc.pdf");
        try (PDDocument d = new PDDocument()) {
            d.addPage(new PDPage());
            d.getDocumentInformation().setTitle("Secret");
            StandardProtectionPolicy policy = new StandardProtectionPolicy("owner", "user", permissions);
            policy.setEncryptionKeyLength(40);
            d.protect(policy);
            d.save(f);
        }
        return f;
    }

    @Test
    void readsEditsAndAppendsMetadata() throws IOException {
        File f = writePdf(dir);
        // fromStream finds the Info dictionary through the trailer of the xref stream. The +01'00
        // suffix of the date is read as an offset of one hour.
        PdfDocumentMetadata meta = PdfDocumentMetadata.fromStream(new FileImageInputStream(f));
        assertEquals("Report", meta.getTitle());
        assertEquals("Ann", meta.getAuthor());
        assertEquals(new DateTime(2024, 1, 2, 3, 4, 5, DateTimeZone.forOffsetHours(1)).getMillis(), meta.getCreationDate().getMillis());
        assertEquals(PdfTrapSetting.TRUE, meta.getDocumentTrapping());
        assertEquals("R&D", meta.getCustomField("Dept"));
        // Removing a field that is not there throws; it is not ignored.
        assertThrows(IllegalArgumentException.class, () -> meta.removeCustomField("none"));

        meta.setTitle("New (title)");
        meta.setAuthor(null);
        meta.addCustomField("Dept", "QA");
        FileImageOutputStream out = new FileImageOutputStream(new RandomAccessFile(f, "rw"));
        // append with true adds an incremental section at the end of the file, holding the merged
        // Info dictionary and a new xref stream whose trailer points /Info at it.
        meta.append(out, true);
        out.close();
        String s = new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
        // merged: the old author stays where the new value is null; written as object 9 with a new xref stream (10)
        int info = s.indexOf("9 0 obj");
        assertTrue(info > 0, s);
        // The slice runs to the first >>, which is enough because this Info dictionary holds no
        // nested dictionary.
        String dict = s.substring(info, s.indexOf(">>", info) + 2);
        // The date written back ends with an apostrophe after the minutes, which the input lacked.
        assertTrue(dict.contains("/Author (Ann)/CreationDate (D:20240102030405+01'00')"), dict);
        // Parentheses in the title are escaped with backslashes, and the custom field's new value
        // replaces the old one.
        assertTrue(dict.contains("/Title (New \\(title\\))/Trapped /True /Dept (QA)"), dict);
        assertTrue(s.contains("/Info 9 0 R"), s.substring(info));

        // "startxref" of the appended section is hidden: a reader still finds the original section
        assertEquals("Report", PdfDocumentMetadata.fromStream(new FileImageInputStream(f)).getTitle());
        // Bytes without PDF structure are rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> PdfDocumentMetadata.fromStream(stream("no pdf here")));

        // revision 3 (the Info dictionary in an encrypted object stream), opened with the owner password
        File enc = encryptedPdf(dir, new AccessPermission());
        assertEquals("Secret", PdfDocumentMetadata.fromStream(new FileImageInputStream(enc), "owner").getTitle());
        // A wrong password fails with PdfException.
        assertThrows(PdfException.class, () -> PdfDocumentMetadata.fromStream(new FileImageInputStream(enc), "wrong"));
    }

    @Test
    void appendsMetadataToADocumentWithoutInformation() throws IOException {
        File f = writePdf(dir);
        // the trailer's /Info entry blanked out, the offsets kept
        String s = new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1).replace("/Info 3 0 R", " ".repeat(11));
        Files.write(f.toPath(), s.getBytes(StandardCharsets.ISO_8859_1));
        PdfDocumentMetadata meta = new PdfDocumentMetadata();
        meta.setTitle("Fresh");
        FileImageOutputStream out = new FileImageOutputStream(new RandomAccessFile(f, "rw"));
        meta.append(out, true);
        out.close();
        s = new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
        int info = s.indexOf("9 0 obj");
        // With no old Info to merge, append still writes object 9, holding the new title.
        assertTrue(info > 0 && s.indexOf("/Title (Fresh)", info) > 0, s);
    }

    /**
     * Wraps the text as an in-memory image stream, one byte per character.
     */
    static ImageInputStream stream(String text) throws IOException {
        return new com.ixleza.io.ByteArrayImageInputStream(text.getBytes(StandardCharsets.ISO_8859_1));
    }

    @Test
    void convertsBookmarksToAndFromOutline() throws IOException {
        MLPdfDocument doc = new MLPdfDocument(new FileImageInputStream(writePdf(dir)));
        // The catalog is an indirect reference and is resolved to its dictionary before /Outlines
        // is read and converted to an MLPdfOutlineNode.
        PdfDictionary catalog = (PdfDictionary) ((IndirectObject) doc.getCatalog()).getObject(doc);
        MLPdfOutlineNode outline = (MLPdfOutlineNode) ObjectWriter.fromFilePdfObject(doc, catalog.get("Outlines"),
                MLPdfOutlineNode.class, true, null);
        PdfBookmarkTree tree = PdfBookmarkTree.fromMLPdfOutline(doc, outline);
        assertEquals(2, tree.getBookmarks().size());
        PdfBookmark one = tree.getBookmarks().get(0);
        assertEquals("One", one.getText());
        // /F 3 sets both the italic and bold bits, /C [1 0 0] reads as red, and the positive
        // /Count 1 marks the item as open.
        assertEquals(EnumSet.of(FontStyle.BOLD, FontStyle.ITALIC), one.getStyle());
        assertEquals(Color.RED, one.getColor());
        assertTrue(one.getIsOpen());
        assertEquals("One.1", one.getChildren().get(0).getText());
        // /Count -0 is not positive, so Two is closed.
        assertFalse(tree.getBookmarks().get(1).getIsOpen());
        // the click actions: the JavaScript of /A and its /Next chain, an array's actions in their order (a named action has no public type)
        List<String> code = new ArrayList<String>();
        tree.getBookmarks().get(1).getClickAction().forEach(a -> code.add(((com.ixleza.pdfdoc.actions.PdfJavaScriptAction) a).getCode()));
        // The chain is walked depth first. The named action adds no code, but its own /Next b()
        // comes before the second array entry c().
        assertEquals(Arrays.asList("a()", "b()", "c()"), code);

        // back to an outline of a new document: counts of open items, closed items negative
        PdfBookmark closed = new PdfBookmark("Closed", Color.BLUE, EnumSet.of(FontStyle.ITALIC), null, false);
        closed.getChildren().add(new PdfBookmark());
        tree.getBookmarks().add(closed);
        MemoryImageOutputStream out = new MemoryImageOutputStream();
        PdfDocumentWriter writer = new PdfDocumentWriter(out);
        PdfCatalog generated = new PdfCatalog();
        generated.setOutlines(tree.toMLPdfOutline(generated, writer));
        // Four visible items: One, One.1 (because One is open), Two and Closed. Closed's child is
        // not counted here, only in Closed's own count of -1.
        assertEquals(4, generated.getOutlines().getCount());
        assertEquals(-1, generated.getOutlines().getLast().getCount());
        writer.writeDocument(generated, false);
        out.seek(0);
        byte[] b = new byte[(int) out.length()];
        out.readFully(b);
        String s = new String(b, StandardCharsets.ISO_8859_1);
        // The writer numbers the catalog 1 and the outline root 2, in that order.
        assertTrue(s.startsWith("1 0 obj <</Type /Catalog /Outlines 2 0 R>> endobj 2 0 obj <</Count 4/First 3 0 R/Last "), s);
        // /C [0 0 1] is blue, and /F 1 is italic alone.
        assertTrue(s.contains("<</C [0 0 1]/Count -1/F 1/First "), s);
        // An empty tree gives no outline at all, only null.
        assertNull(new PdfBookmarkTree().toMLPdfOutline(generated, writer));
    }

    @Test
    void validatesBookmarksAndReportsProblems() throws IOException {
        MLPdfDocument doc = new MLPdfDocument(new FileImageInputStream(writePdf(dir)));
        PdfBookmarkTree tree = new PdfBookmarkTree();
        tree.getBookmarks().add(new PdfBookmark("a", null));
        RepairContext ctx = tree.makeRepairContext(doc);
        ProblemList problems = new ProblemList();
        tree.validate(problems, ctx);
        assertTrue(problems.isEmpty());
        // The context records two pages, matching /Count 2 of the Pages dictionary even though
        // /Kids is empty.
        assertEquals(2, ((DocumentRepairContext) ctx).getPageCount());
        // Only a document is accepted as the source of a context, and validate refuses a plain
        // RepairContext that makeRepairContext did not make.
        assertThrows(IllegalArgumentException.class, () -> tree.makeRepairContext("not a document"));
        assertThrows(IllegalArgumentException.class, () -> tree.validate(problems, new RepairContext()));

        // the loaded document has no repair options: nothing is reported
        BaseProblem problem = new BaseProblem("p", null);
        assertFalse(((DocumentRepairContext) ctx).reportProblem(tree, problem, problems));
        RepairOptions options = new RepairOptions();
        com.ixleza.pdfdoc.generating.PdfGeneratedDocument gen = new com.ixleza.pdfdoc.generating.PdfGeneratedDocument();
        gen.setRepairOptions(options);
        List<ProblemEvent> events = new ArrayList<ProblemEvent>();
        options.addProblemListener(events::add);
        // A generated document that carries repair options gives a BookmarkRepairContext.
        // Reporting then both adds the problem to the list and passes it to the options'
        // listeners.
        BookmarkRepairContext genCtx = (BookmarkRepairContext) tree.makeRepairContext(gen);
        assertTrue(genCtx.reportProblem(tree, problem, problems));
        assertEquals(Arrays.asList(problem), problems);
        assertSame(problem, events.get(0).getProblem());
    }

    @Test
    void sharesSourceDocumentsAndOpensPageFiles() throws IOException {
        File f = writePdf(dir);
        PdfDocument parent = new PdfDocument();
        ImageInputStream in = new FileImageInputStream(f);
        PdfPage p1 = new PdfPage(in, parent);
        PdfPage p2 = new PdfPage(in, parent);
        // Both pages read the same stream, so the cache opens one midlevel document for them. Each
        // listed page may fetch it only once, so a second call for p1 throws, and so does a page
        // the cache was not built with.
        PageDocumentCache cache = new PageDocumentCache(Arrays.asList(p1, p2));
        com.ixleza.pdfdoc.midlevel.PdfDocument d1 = cache.getDocumentAndMarkUse(p1);
        assertSame(d1, cache.getDocumentAndMarkUse(p2));
        assertThrows(PdfException.class, () -> cache.getDocumentAndMarkUse(p1));
        assertThrows(PdfException.class, () -> cache.getDocumentAndMarkUse(new PdfPage(stream("x"), null)));

        // the separator between folder and name is a hidden (empty) string: the file lands beside the folder
        File outDir = new File(dir, "out");
        PageOutputFactory factory = new PageOutputFactory(outDir.getPath(), "page%d.pdf", false);
        // Page number 3 is formatted into page%d.pdf, giving page3.pdf, and the output folder is
        // created on the way.
        factory.makeStream(in, 3).close();
        assertTrue(outDir.isDirectory());
        assertTrue(new File(dir, "outpage3.pdf").exists());
        // With the last constructor flag false, a second stream to an existing file throws; with
        // true, as on the next line, the file is written again.
        assertThrows(PdfException.class, () -> factory.makeStream(in, 3));
        new PageOutputFactory(outDir.getPath(), "page%d.pdf", true).makeStream(in, 3).close();

        // revision 2, opened with the parent's user password
        parent.setUserPassword("user");
        // AccessPermission(0) grants no permissions, yet the page still opens with the user
        // password taken from the parent, and the Info title can be read.
        PdfPage locked = new PdfPage(new FileImageInputStream(encryptedPdf(dir, new AccessPermission(0))), parent);
        assertEquals("Secret", new PageDocumentCache(Arrays.asList(locked)).getDocumentAndMarkUse(locked).getTrailer().getInfo().getTitle());
    }

    @Test
    void pageReferenceByIndex() {
        PdfIndexedPageReference ref = new PdfIndexedPageReference(2);
        assertEquals(PdfPageReferenceType.INDEXED, ref.getReferenceType());
        // A negative index is rejected and leaves the index 2 in place.
        assertThrows(IllegalArgumentException.class, () -> ref.setPageIndex(-1));
        assertEquals(2, ref.getPageIndex());
    }
}
