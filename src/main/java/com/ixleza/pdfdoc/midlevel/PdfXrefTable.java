/*
 * Keeps one cross-reference section as a map from object number to ObjectReference, linked through
 * next to the older sections of the file. The reading constructor parses a classic xref table.
 * Lookups and getCount walk the whole chain from newest to oldest, and add() hands out the next
 * object number. toStream writes this section alone as a classic table. getEntries gives the
 * sorted list that both this class and the xref stream writer encode.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.imageio.stream.ImageInputStream;

/** One cross-reference section; older sections of the file hang off {@link #getNext()}. */
public class PdfXrefTable {
    /**
     * Keyed by object number; adding a number that is already present replaces the old entry, so
     * the last entry read wins.
     */
    private final HashMap<Integer, ObjectReference> entries = new HashMap<Integer, ObjectReference>();
    private PdfXrefTable next;
    private long originalStreamOffset;
    private boolean fromXrefStream;

    public PdfXrefTable() {
    }

    /**
     * Reads a classic table at {@code offset}: the keyword, then subsections of
     * {@code first count} and 20-byte entries. The stream is left after the last entry.
     */
    public PdfXrefTable(long offset, ImageInputStream input) throws IOException {
        PdfTokenizer scanner = new PdfTokenizer(input);
        scanner.seekTo(offset);
        // Skips the xref keyword.
        scanner.getToken();
        while (true) {
            long pos = input.getStreamPosition();
            PdfToken first = scanner.getToken();
            // A non-number such as "trailer" ends the table; seeking back leaves that token unread
            // for the caller.
            if (first == null || first.getTokenType() != TokenType.NUMBER) {
                input.seek(pos);
                return;
            }
            int id = Integer.parseInt(first.getText());
            // The entries of a subsection take consecutive numbers, starting from the first
            // number.
            int count = Integer.parseInt(scanner.getToken().getText());
            for (int i = 0; i < count; i++, id++) {
                PdfToken off = scanner.getToken();
                PdfToken gen = scanner.getToken();
                PdfToken kind = scanner.getToken();
                if (kind == null) {
                    throw new PdfParseException("xref table ends early");
                }
                ObjectReference ref = new ObjectReference(id, Long.parseLong(off.getText()), Integer.parseInt(gen.getText()));
                // Any kind other than "n", normally "f", marks the entry free.
                ref.setIsFree(!kind.getText().equals("n"));
                add(ref);
            }
        }
    }

    public final void add(ObjectReference ref) {
        entries.put(ref.getID(), ref);
    }

    /**
     * Adds a new entry: on an empty table with no older sections, the free entry 0;
     * otherwise the next number after all the sections.
     */
    public final ObjectReference add() {
        ObjectReference ref;
        // Only an empty first section starts with the free head entry 0, generation 65535.
        if (entries.isEmpty() && next == null) {
            ref = new ObjectReference(0, 0, 65535);
            ref.setIsFree(true);
        } else {
            // Offset -1 marks an object not yet written; if the numbers 0 to 4 are used anywhere
            // in the chain, the new entry gets 5.
            ref = new ObjectReference(getCount(), -1, 0);
        }
        add(ref);
        return ref;
    }

    /** the entries of this section, by number */
    final List<ObjectReference> getEntries() {
        List<ObjectReference> list = new ArrayList<ObjectReference>(entries.values());
        // Sorted by number because the HashMap has no order and both writers need ascending runs.
        Collections.sort(list, (a, b) -> a.getID() - b.getID());
        return list;
    }

    /** the entry for an object, from this section or else the older ones; null if none matches */
    public final ObjectReference get(int id, int generation) {
        for (PdfXrefTable t = this; t != null; t = t.next) {
            ObjectReference ref = t.entries.get(id);
            if (ref != null) {
                // The newest section that lists the number decides: a different generation there
                // gives null without looking at older sections.
                return ref.getGeneration() == generation ? ref : null;
            }
        }
        return null;
    }

    /** one more than the highest object number here and in the older sections */
    public final int getCount() {
        int count = 0;
        for (PdfXrefTable t = this; t != null; t = t.next) {
            for (Integer id : t.entries.keySet()) {
                // An empty chain gives 0.
                count = Math.max(count, id + 1);
            }
        }
        return count;
    }

    /** drops the free entry 0, which an appended xref stream does not list */
    public final void removeRootLink() {
        entries.remove(0);
    }

    public final boolean fromXrefStream() {
        return fromXrefStream;
    }

    public final void setFromXrefStream(boolean fromXrefStream) {
        this.fromXrefStream = fromXrefStream;
    }

    /**
     * Writes this section as a classic table, one subsection per run of consecutive numbers,
     * and records its offset with the writer. An entry never written is listed as free.
     */
    public void toStream(ObjectReference reference, PdfDocumentWriter writer) throws IOException {
        writer.getWriter().flush();
        writer.setXrefOffset(writer.getWriter().getBaseStream().getStreamPosition());
        writer.getWriter().println("xref");
        List<ObjectReference> list = getEntries();
        // Entries 0, 1, 2, 5, 6 become the subsections "0 3" and "5 2".
        for (int start = 0; start < list.size();) {
            int end = start + 1;
            while (end < list.size() && list.get(end).getID() == list.get(end - 1).getID() + 1) {
                end++;
            }
            writer.getWriter().println(list.get(start).getID() + " " + (end - start));
            for (ObjectReference ref : list.subList(start, end)) {
                boolean free = ref.getIsFree() || ref.getOffset() < 0;
                // Each line is exactly 20 bytes: a ten-digit offset, a space, a five-digit
                // generation, a space, f or n, then CR LF; a free entry's offset is written as 0.
                writer.getWriter().print(String.format("%010d %05d %c\r\n", free ? 0 : ref.getOffset(),
                        ref.getGeneration(), free ? 'f' : 'n'));
            }
            start = end;
        }
    }

    public final PdfXrefTable getNext() {
        return next;
    }

    public final void setNext(PdfXrefTable next) {
        this.next = next;
    }

    /** the offset of the xref stream this section was read from (0 for a classic table); /Prev of an appended section */
    public final long getOriginalStreamOffset() {
        return originalStreamOffset;
    }

    public final void setOriginalStreamOffset(long originalStreamOffset) {
        this.originalStreamOffset = originalStreamOffset;
    }
}
