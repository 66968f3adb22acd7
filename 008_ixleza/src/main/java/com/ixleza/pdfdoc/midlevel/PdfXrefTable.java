package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfParseException;

import java.io.IOException;
import java.util.HashMap;

import javax.imageio.stream.ImageInputStream;

/** One cross-reference section; older sections of the file hang off {@link #getNext()}. */
public class PdfXrefTable {
    private final HashMap<Integer, ObjectReference> entries = new HashMap<Integer, ObjectReference>();
    private PdfXrefTable next;
    private long originalStreamOffset;

    public PdfXrefTable() {
    }

    /**
     * Reads a classic table at {@code offset}: the keyword, then subsections of
     * {@code first count} and 20-byte entries. The stream is left after the last entry.
     */
    public PdfXrefTable(long offset, ImageInputStream input) throws IOException {
        PdfCharUtils scanner = new PdfCharUtils(input);
        scanner.seekTo(offset);
        scanner.getToken();
        while (true) {
            long pos = input.getStreamPosition();
            PdfToken first = scanner.getToken();
            if (first == null || first.getTokenType() != TokenType.NUMBER) {
                input.seek(pos);
                return;
            }
            int id = Integer.parseInt(first.getText());
            int count = Integer.parseInt(scanner.getToken().getText());
            for (int i = 0; i < count; i++, id++) {
                PdfToken off = scanner.getToken();
                PdfToken gen = scanner.getToken();
                PdfToken kind = scanner.getToken();
                if (kind == null) {
                    throw new PdfParseException("xref table ends early");
                }
                ObjectReference ref = new ObjectReference(id, Long.parseLong(off.getText()), Integer.parseInt(gen.getText()));
                ref.setIsFree(!kind.getText().equals("n"));
                add(ref);
            }
        }
    }

    public final void add(ObjectReference ref) {
        entries.put(ref.getID(), ref);
    }

    /** the entry for an object, from this section or else the older ones; null if none matches */
    public final ObjectReference get(int id, int generation) {
        for (PdfXrefTable t = this; t != null; t = t.next) {
            ObjectReference ref = t.entries.get(id);
            if (ref != null) {
                return ref.getGeneration() == generation ? ref : null;
            }
        }
        return null;
    }

    public final int getCount() {
        return entries.size();
    }

    public final PdfXrefTable getNext() {
        return next;
    }

    public final void setNext(PdfXrefTable next) {
        this.next = next;
    }

    /** the offset of the xref stream this section was read from (0 for a classic table) */
    public final long getOriginalStreamOffset() {
        return originalStreamOffset;
    }

    public final void setOriginalStreamOffset(long originalStreamOffset) {
        this.originalStreamOffset = originalStreamOffset;
    }
}
