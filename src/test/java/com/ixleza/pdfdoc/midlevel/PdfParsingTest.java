/*
 * Checks the PDF file parser on small files built as text: an xref-stream file with an object
 * stream, an encrypted file from the writer with an xref stream appended, version rules for xref
 * streams and classic tables, the results and errors of the object stack parser, a stream whose
 * length is an unresolved reference, and the ProxyCache of page proxies. Files are written as
 * ISO-8859-1, one byte per character, so string offsets equal file offsets.
 */
package com.ixleza.pdfdoc.midlevel;

import static org.junit.jupiter.api.Assertions.*;

import com.ixleza.io.MemoryImageOutputStream;
import com.ixleza.pdfdoc.PdfDocumentFeaturesTest;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.PdfParseException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.ImageInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Small PDFs written byte by byte. The hidden keywords are empty, so a classic
 * "xref" table is never recognised; an xref stream is (PDF 1.5, or a lenient parser),
 * and so are the object keywords of the tokenizer's procedure set (obj, endobj, R, stream).
 * "true"/"false" are hidden too: they are looked up as procedures, found nowhere, and stop the run; "null" is bound.
 */
class PdfParsingTest {
    /**
     * JUnit supplies a fresh directory per test, where write puts t.pdf.
     */
    @TempDir
    File dir;

    /** objects 1-3 and 5 in the file, 4 inside object stream 5, 6 the xref stream */
    static String xrefStreamPdf(String version) {
        StringBuilder sb = new StringBuilder("%PDF-" + version + "\n%\u00e2\u00e3\n");
        // Byte offset of each object in the file; 0 and 4 stay 0, since they have no object of
        // their own in the file.
        int[] off = new int[7];
        // Indexed by object number; 0 and 4 are null, and 4 lives inside object stream 5, whose
        // /First 4 skips the 4-byte header "4 0 " before "(inside)", 12 bytes in all.
        String[] objs = { null, "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Kids [3 0 R] /Count 1 /T (a\\(b\\)\\\\\\101\nz) /Id <41 42 4> /N#20x 2.5 >>",
                "<< /Len 7 >>\nstream\nabc\nendstream", null, "<< /Type /ObjStm /N 1 /First 4 /Length 12 >>\nstream\n4 0 (inside)\nendstream" };
        for (int i = 1; i <= 5; i++) {
            if (objs[i] != null) {
                // Taken before appending, so it is where "i 0 obj" starts.
                off[i] = sb.length();
                sb.append(i).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
            }
        }
        // Where the xref stream starts, which is also the value given after startxref.
        off[6] = sb.length();
        StringBuilder rows = new StringBuilder();
        // Seven rows of 1 + 2 + 1 bytes, as /W [1 2 1], make the stream's /Length of 28.
        for (int i = 0; i <= 6; i++) {
            // Row 0 is free (type 0), object 4 is compressed (type 2), and the rest are in-file
            // objects (type 1).
            int type = i == 0 ? 0 : i == 4 ? 2 : 1;
            // For type 2 the middle field is the number of the containing stream, 5; otherwise it
            // is the offset, which must fit in 16 bits: 300 gives the bytes 1 and 44.
            int f2 = i == 4 ? 5 : off[i];
            // The last field is 0, the generation for type 1 and the index within the object
            // stream for object 4.
            rows.append((char) type).append((char) (f2 >> 8)).append((char) (f2 & 0xFF)).append((char) 0);
        }
        sb.append("6 0 obj\n<< /Type /XRef /Size 7 /W [1 2 1] /Root 1 0 R /Length 28 >>\nstream\n")
                .append(rows).append("\nendstream\nendobj\nstartxref\n").append(off[6]).append("\n%%EOF\n");
        return sb.toString();
    }

    ImageInputStream write(String text) throws IOException {
        // Every call overwrites the same t.pdf.
        File f = new File(dir, "t.pdf");
        Files.write(f.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
        return new FileImageInputStream(f);
    }

    @Test
    void readsXrefStreamFileAndLoadsObjects() throws IOException {
        PdfDocument doc = PdfDocument.load(null, null, null, write(xrefStreamPdf("1.5")), null);
        assertEquals(1.5, doc.getVersion());
        // Size 7 comes from the xref stream dictionary.
        assertEquals(7, doc.getTrailer().getSize());
        assertEquals(1, ((IndirectObject) doc.getTrailer().getRoot()).getId());
        // Row 0 is free, and object 4 is found in stream 5.
        assertTrue(doc.getXrefTable().get(0, 0).getIsFree());
        assertEquals(5, doc.getXrefTable().get(4, 0).getStreamID());

        PdfDictionary pages = (PdfDictionary) doc.getObject(2, 0, PdfObject.class);
        // The loaded object is kept in its xref entry, so later lookups return the same instance.
        assertSame(pages, doc.getXrefTable().get(2, 0).getObj());
        assertEquals(1, ((PdfNumber) pages.get("Count")).getIValue());
        // \( \) and \\ give the bare characters, octal \101 gives 'A', and the newline is kept.
        assertEquals("a(b)\\A\nz", ((PdfString) pages.get("T")).getValue());
        // Spaces in a hex string are skipped, and the odd last digit is padded with 0, giving
        // 0x40.
        assertArrayEquals(new byte[] { 'A', 'B', 0x40 }, ((PdfHexString) pages.get("Id")).getBytes());
        // #20 in a name stands for a space.
        assertEquals(2.5, ((PdfNumber) pages.get("N x")).getDValue());
        IndirectObject kid = (IndirectObject) ((PdfArray) pages.get("Kids")).get(0);
        PdfDictionary stream = (PdfDictionary) kid.getObject(doc);
        assertEquals(PdfObjectType.STREAM, stream.getType());
        // The dictionary has no /Length key, and the length read is 3, the bytes "abc".
        assertEquals(3, stream.getStreamLength());

        // Object 4 is read out of object stream 5.
        assertEquals("inside", ((PdfString) doc.getObject(4, 0, PdfObject.class)).getValue());
        // An object number beyond Size yields null, not an exception.
        assertNull(doc.getObject(9, 0, PdfObject.class));

        // the writer's objects encrypted with a 128-bit key, and an xref stream of their offsets (each below 256)
        MemoryImageOutputStream out = new MemoryImageOutputStream();
        // The header goes into the stream before the writer starts, so the file begins with it.
        out.write("%PDF-1.5\n".getBytes(StandardCharsets.ISO_8859_1));
        PdfDocumentWriter writer = new PdfDocumentWriter(out);
        // Setting passwords makes the writer encrypt its objects.
        writer.setPassword("user", "owner");
        DocumentInformation info = new DocumentInformation();
        info.setTitle("Secret");
        writer.setDocumentInformation(info);
        writer.writeDocument(new PdfCatalog(), false);
        String s = PdfWritingTest.text(out);
        // Row 0 is three zero bytes, a free entry; rows 1 to 3 are type 1, a one-byte offset and
        // generation 0, so /W [1 1 1] and 4 rows give /Length 12.
        StringBuilder rows = new StringBuilder("\0\0\0");
        for (int i = 1; i < 4; i++) {
            rows.append('\1').append((char) writer.getXrefTable().get(i, 0).getOffset()).append('\0');
        }
        // The writer's last trailer entries are copied into the xref stream dictionary, and
        // startxref is s.length() + 1 because of the newline before "4 0 obj".
        String file = s + "\n4 0 obj\n<< /Type /XRef /W [1 1 1] " + s.substring(s.lastIndexOf("<</Size") + 2, s.lastIndexOf(">>"))
                + " /Length 12 >>\nstream\n" + rows + "\nendstream\nendobj\nstartxref\n" + (s.length() + 1) + "\n%%EOF\n";
        // The user password opens the file, and the title decrypts to the text that was set.
        assertEquals("Secret", PdfDocument.load("user", null, null, write(file), null).getTrailer().getInfo().getTitle());
        // These passwords in this order fail to load the file.
        assertThrows(PdfException.class, () -> PdfDocument.load("owner", "user", null, write(file), null));
    }

    @Test
    void versionRulesForXrefStreamsAndClassicTables() throws IOException {
        // A 1.4 header with an xref stream is refused by the strict parser; the lenient one reads
        // the file and flags the version.
        assertThrows(PdfParseException.class, () -> new PdfFileParser(null, write(xrefStreamPdf("1.4")), false).parsePdfFile());
        PdfFileParser lenient = new PdfFileParser(null, write(xrefStreamPdf("1.4")), true);
        lenient.parsePdfFile();
        assertTrue(lenient.getWasIncorrectVersion());
        // The file has a single trailer.
        assertEquals(1, lenient.getAllTrailers().size());

        String classic = "%PDF-1.4\n1 0 obj\n<< >>\nendobj\nxref\n0 2\n0000000000 65535 f \n0000000009 00000 n \n"
                + "trailer\n<< /Size 2 >>\nstartxref\n30\n%%EOF\n";
        assertThrows(PdfParseException.class, () -> new PdfFileParser(null, write(classic), false).parsePdfFile());
        // A file without the %PDF header is refused.
        assertThrows(PdfParseException.class, () -> new PdfFileParser(null, write("no header"), false).parsePdfFile());
        // startxref points at a number whose object never ends
        String cut = "%PDF-1.5\n7 0 obj\n<< /Type /XRef\nstartxref\n9\n%%EOF\n";
        assertThrows(PdfParseException.class, () -> new PdfFileParser(null, write(cut), false).parsePdfFile());
    }

    @Test
    void stackMachineBuildsObjectsAndStopsOnUnknownWords() throws IOException {
        // The dictionary and "7 0 R" are built; "true" stops the run, so 9 is never read and run
        // returns false.
        ObjectStackParser p = new ObjectStackParser(null, write("<< /A [1 -2 .5 null] /B <<>> /C null >> 7 0 R true 9"));
        assertFalse(p.run());
        assertEquals(2, p.depth());
        // The reference is on top of the stack, above the dictionary.
        assertEquals(PdfObjectType.OBJECT_DEF, p.pop().getType());
        PdfDictionary d = (PdfDictionary) p.pop();
        assertEquals(4, ((PdfArray) d.get("A")).length());
        // A null array element is kept as a null slot, unlike a null dictionary value.
        assertNull(((PdfArray) d.get("A")).get(3));
        assertEquals(PdfObjectType.DICTIONARY, d.get("B").getType());
        assertFalse(d.getKeys().contains("C")); // an entry whose value is null is dropped

        // A key without a value, number keys, a null key and an unmatched ']' are all parse
        // errors.
        assertThrows(PdfParseException.class, () -> new ObjectStackParser(null, write("<< /A >>")).run());
        assertThrows(PdfParseException.class, () -> new ObjectStackParser(null, write("<< 1 2 >>")).run());
        assertEquals("dictionary key is not a name: null",
                assertThrows(PdfParseException.class, () -> new ObjectStackParser(null, write("<< null 1 >>")).run()).getMessage());
        assertThrows(PdfParseException.class, () -> new ObjectStackParser(null, write("]")).run());
        // run returns true here, where no unknown word stops it.
        assertTrue(new ObjectStackParser(null, write("1 0 obj 5 endobj 2 0 obj")).run());
        ObjectStackParser names = new ObjectStackParser(null, write("<< /caf#E9 1 >>"));
        names.run();
        // #E9 is one byte, read as ISO-8859-1.
        assertTrue(((PdfDictionary) names.pop()).getKeys().contains("caf\u00e9"));
    }

    @Test
    void streamWithoutLengthEndsAtEndstream() throws IOException {
        // The /Length reference cannot be resolved, so the stream ends where endstream starts:
        // "xy" is 2 bytes, and the CRLF before endstream is not counted.
        ObjectStackParser p = new ObjectStackParser(null, write("1 0 obj << /Length 2 0 R >> stream\r\nxy\r\nendstream endobj"));
        assertTrue(p.run());
        PdfDictionary d = (PdfDictionary) ((IndirectObject) p.pop()).getObject(null);
        assertEquals(2, d.getStreamLength());
        // "1 0 obj " is 8 bytes, "<< /Length 2 0 R >> " 20 more, "stream" 6 and the CRLF 2, so the
        // data starts at 36.
        assertEquals(36, d.getStreamStart());
    }

    @Test
    void proxyCacheKeepsOnePagePerReference() throws IOException {
        ProxyCache cache = new ProxyCache(null);
        // References that differ only in their middle argument share one proxy; a change in the
        // last argument gives a new one.
        PdfPage page = cache.getProxy(new ObjectReference(3, 10, 0));
        assertSame(page, cache.getProxy(new ObjectReference(3, 99, 0)));
        assertNotSame(page, cache.getProxy(new ObjectReference(3, 10, 1)));
        // A null reference is refused.
        assertThrows(IllegalArgumentException.class, () -> cache.getProxy(null));

        // the proxy of a loaded document loads its page object, with the page's resources
        PdfDocument doc = PdfDocument.load(null, null, null, new FileImageInputStream(
                PdfDocumentFeaturesTest.writePdf(dir, null, "<< /Type /Page /Resources 2 0 R >>", "<< /Font << >> >>")), null);
        // The xref entry of object 1 serves as the reference; getPage loads the page with its
        // /Resources resolved from object 2.
        MLPdfPage loaded = new ProxyCache(doc).getProxy(doc.getXrefTable().get(1, 0)).getPage();
        assertTrue(loaded.getResources().getKeys().contains("Font"));
    }
}
