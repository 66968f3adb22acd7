/*
 * Drives parsing of PDF object syntax: one shared instance maps each keyword token to a procedure
 * that works on the ObjectStackParser stack. Opening tokens push marks, and closing tokens pop
 * back to the mark and push the dictionary or array they build. obj and R fold the two preceding
 * numbers into an indirect object, and stream records where the data lies and skips past it.
 * findStreamLength is the fallback for a stream without a usable /Length.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfParseException;
import com.ixleza.pdfdoc.internals.MethodDelegate;
import com.ixleza.pdfdoc.repair.RepairScanner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.stream.ImageInputStream;

/** The standard procedure set of the object syntax, and parsing helpers shared with the repair code. */
public class DocumentContext implements ObjectProcs {
    /**
     * Built once; getProcs hands out this instance.
     */
    private static final DocumentContext standard = new DocumentContext();

    private final HashMap<String, PdfObject> procs = new HashMap<String, PdfObject>();

    private DocumentContext() {
        bind("<<", "dictBegin", false);
        bind(">>", "dictEnd", false);
        bind("[", "arrayBegin", false);
        bind("]", "arrayEnd", false);
        bind("obj", "indirect", false);
        bind("R", "indirect", false);
        bind("endobj", "objectEnd", true);
        bind("stream", "streamBegin", false);
        bind("endstream", "noop", false);
        bind("trailer", "noop", false);
        bind("null", "nullValue", false);
    }

    /**
     * The method name is looked up on this class with an ObjectStackParser argument, so each
     * string here must match one of the public methods below; only endobj is bound as terminal.
     */
    private void bind(String token, String method, boolean terminal) {
        procs.put(token, new ProcedureObject(new MethodDelegate(this, method, ObjectStackParser.class), terminal));
    }

    public static ObjectProcs getProcs() {
        return standard;
    }

    @Override
    public PdfObject get(String token) {
        return procs.get(token);
    }

    public final void dictBegin(ObjectStackParser parser) {
        parser.push(new MarkObject(MarkType.DICTIONARY));
    }

    public final void dictEnd(ObjectStackParser parser) {
        PdfObject[] contents = parser.popThroughMark(MarkType.DICTIONARY);
        // Keys and values alternate, so an odd count means a key without a value.
        if ((contents.length & 1) != 0) {
            throw new PdfParseException("dictionary with an odd number of elements");
        }
        PdfDictionary dict = new PdfDictionary();
        for (int i = 0; i < contents.length; i += 2) {
            PdfObjectType keyType = contents[i] == null ? null : contents[i].getType();
            if (keyType != PdfObjectType.NAME) {
                throw new PdfParseException("dictionary key is not a name: " + keyType);
            }
            // A null value, as pushed by nullValue, leaves the key out: << /A 1 /B null >> yields
            // a dictionary holding only A.
            if (contents[i + 1] != null) {
                dict.put((PdfName) contents[i], contents[i + 1]);
            }
        }
        parser.push(dict);
    }

    public final void arrayBegin(ObjectStackParser parser) {
        parser.push(new MarkObject(MarkType.ARRAY));
    }

    public final void arrayEnd(ObjectStackParser parser) {
        parser.push(new PdfArray(parser.popThroughMark(MarkType.ARRAY)));
    }

    /** {@code id gen obj} and {@code id gen R} */
    public final void indirect(ObjectStackParser parser) {
        // The generation is on top: for "12 0 R" the stack holds 12 and then 0, so gen pops first
        // and id is 12.
        int gen = ((PdfNumber) parser.popAs(PdfObjectType.NUMBER)).getIValue();
        int id = ((PdfNumber) parser.popAs(PdfObjectType.NUMBER)).getIValue();
        parser.push(new IndirectObject(id, gen));
    }

    public final void objectEnd(ObjectStackParser parser) {
        PdfObject content = parser.pop();
        // Under the content lies the definition that "obj" pushed; the content is attached to it
        // and the definition goes back on the stack.
        PdfObject def = parser.popAs(PdfObjectType.OBJECT_DEF);
        ((IndirectObject) def).setObject(content);
        parser.push(def);
    }

    /** marks the dictionary on top as a stream and skips its data (by /Length, else up to {@code endstream}) */
    public final void streamBegin(ObjectStackParser parser) throws IOException {
        // The dictionary is peeked, not popped, so it stays on the stack as the stream object.
        PdfObject top = parser.index(0);
        if (top.getType() != PdfObjectType.DICTIONARY) {
            throw new PdfParseException("stream without a dictionary: " + top.getType());
        }
        PdfDictionary dict = (PdfDictionary) top;
        RepairScanner scan = new RepairScanner(parser.getScanner().getStream());
        // The data starts after the end-of-line that follows the keyword.
        long start = scan.scanThroughNextNewline();
        PdfObject len = dict.get("Length");
        // A /Length that is not a direct number, such as a reference, counts as missing and
        // triggers the search.
        long length = len instanceof PdfNumber ? ((PdfNumber) len).getIValue() : -1;
        if (length < 0) {
            length = findStreamLength(scan, start, length, new AtomicReference<Boolean>(false));
        }
        dict.setIsStream(true);
        dict.setStreamStart(start);
        dict.setStreamLength(length);
        // Moves past the data so parsing resumes after it.
        scan.seekTo(start + length);
    }

    public final void noop(ObjectStackParser parser) {
    }

    /** {@code null}: a null value, which a dictionary drops */
    public final void nullValue(ObjectStackParser parser) {
        parser.push(null);
    }

    /**
     * The length of the stream data that starts at {@code start}: up to the end-of-line before the
     * next {@code endstream}. Without one, the data runs to the end of the file and
     * {@code truncated} is set.
     */
    public static long findStreamLength(RepairScanner scan, long start, long length, AtomicReference<Boolean> truncated)
            throws IOException {
        ImageInputStream in = scan.getStream();
        in.seek(start);
        StringBuilder seen = new StringBuilder();
        byte[] buf = new byte[4096];
        int n;
        // Reads 4096-byte chunks and searches all the text gathered so far, so a marker split
        // across two chunks is still found.
        while ((n = in.read(buf)) > 0) {
            seen.append(new String(buf, 0, n, StandardCharsets.ISO_8859_1));
            int at = seen.indexOf("endstream");
            if (at >= 0) {
                // One LF and then one CR before the marker are trimmed: for "abc\r\nendstream" the
                // marker is at 5, which gives a length of 3.
                if (at > 0 && seen.charAt(at - 1) == '\n') {
                    at--;
                }
                if (at > 0 && seen.charAt(at - 1) == '\r') {
                    at--;
                }
                // The stream is put back at start on both paths, so the caller's position is
                // unchanged.
                in.seek(start);
                return at;
            }
        }
        truncated.set(true);
        in.seek(start);
        return seen.length();
    }
}
