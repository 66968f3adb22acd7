/*
 * Reads a cross-reference stream into a PdfXrefTable plus a PdfTrailer built from its dictionary,
 * and writes a table back out in that stream form. Reading decodes binary rows whose field widths
 * come from /W, one row for each object number in the /Index ranges. Writing encodes the table in
 * rows of 1, 4 and 2 bytes. It builds /Index from runs of consecutive numbers and passes the
 * stream's start offset to the writer through setXrefOffset.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import javax.imageio.stream.ImageInputStream;

/** A cross-reference stream: its entries as a table, and its dictionary as the trailer. */
public class PdfXrefStreamData {
    private final PdfXrefTable table;
    private final PdfTrailer trailer;

    private PdfXrefStreamData(PdfXrefTable table, PdfTrailer trailer) {
        this.table = table;
        this.trailer = trailer;
    }

    /** decodes the stream: rows of the /W field widths for the /Index ranges (default 0 to /Size) */
    public static PdfXrefStreamData createFrom(PdfDictionary dict, ImageInputStream input, boolean strict)
            throws IOException {
        PdfObject w = dict.get("W");
        if (!(w instanceof PdfArray) || ((PdfArray) w).length() != 3) {
            throw new PdfParseException("xref stream without /W");
        }
        int[] widths = new int[3];
        for (int i = 0; i < 3; i++) {
            // Each width is the number of bytes that field takes in every row.
            widths[i] = ((PdfNumber) ((PdfArray) w).get(i)).getIValue();
        }
        PdfObject index = dict.get("Index");
        PdfArray ranges = index instanceof PdfArray ? (PdfArray) index
                : new PdfArray(new PdfObject[] { new PdfNumber(0), new PdfNumber(dict.getInt("Size", 0)) });
        byte[] data = dict.readStreamData(input);
        PdfXrefTable table = new PdfXrefTable();
        int pos = 0;
        for (int r = 0; r + 1 < ranges.length(); r += 2) {
            int id = ((PdfNumber) ranges.get(r)).getIValue();
            int count = ((PdfNumber) ranges.get(r + 1)).getIValue();
            // Reading stops once less than a full row remains, so a short stream yields fewer
            // entries than /Index promises.
            for (int i = 0; i < count && pos + widths[0] + widths[1] + widths[2] <= data.length; i++, id++) {
                long[] f = new long[3];
                for (int k = 0; k < 3; k++) {
                    for (int b = 0; b < widths[k]; b++) {
                        // Fields are big-endian: with /W [1 2 1] the row 01 00 1F 00 gives type 1,
                        // offset 31 and generation 0.
                        f[k] = (f[k] << 8) | (data[pos++] & 0xFF);
                    }
                }
                // A zero-width type field means type 1, an object in use.
                long type = widths[0] == 0 ? 1 : f[0];
                ObjectReference ref;
                // Type 2 is an object held in an object stream, whose number is the second field;
                // other types use the second field as offset and the third as generation, and type
                // 0 marks the entry free.
                if (type == 2) {
                    ref = new ObjectReference(id, 0, 0);
                    ref.setStreamID((int) f[1]);
                } else {
                    ref = new ObjectReference(id, f[1], (int) f[2]);
                    ref.setIsFree(type == 0);
                }
                table.add(ref);
            }
        }
        return new PdfXrefStreamData(table, PdfTrailer.createFrom(dict, strict));
    }

    /** the newest section of the writer, to be written as a stream with {@code trailer}'s entries */
    public static PdfXrefStreamData createFrom(PdfDocumentWriter writer, PdfTrailer trailer) {
        return new PdfXrefStreamData(writer.getXrefTable(), trailer);
    }

    /**
     * Writes the section as an xref stream object (rows of 1, 4 and 2 bytes, unencrypted) that
     * lists itself, and records its offset with the writer. /Size counts the stream itself.
     */
    public void toStream(ObjectReference reference, PdfDocumentWriter writer) throws IOException {
        ObjectReference own = writer.getReference(this);
        // Flushing first makes the base stream position match what has been printed, so the
        // recorded offset is where the object starts.
        writer.getWriter().flush();
        writer.setXrefOffset(writer.getWriter().getBaseStream().getStreamPosition());
        ObjectWriter.writeReferenceDefinitionBegin(this, own, writer);
        // Set here because writeEntries prints /Size.
        trailer.setSize(table.getCount());
        List<ObjectReference> list = table.getEntries();
        ByteArrayOutputStream rows = new ByteArrayOutputStream();
        StringBuilder index = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            ObjectReference ref = list.get(i);
            // A new /Index pair starts wherever numbers stop being consecutive; for the numbers 0,
            // 1, 2, 7, 8 the index is "0 3 7 2".
            if (i == 0 || ref.getID() != list.get(i - 1).getID() + 1) {
                int run = 1;
                while (i + run < list.size() && list.get(i + run).getID() == ref.getID() + run) {
                    run++;
                }
                index.append(index.length() == 0 ? "" : " ").append(ref.getID()).append(' ').append(run);
            }
            // An entry that was never written has a negative offset and is listed as free with
            // offset 0.
            boolean free = ref.getIsFree() || ref.getOffset() < 0;
            long offset = free ? 0 : ref.getOffset();
            int gen = ref.getGeneration();
            rows.write(free ? 0 : 1);
            // The offset goes out as 4 big-endian bytes and the generation as 2;
            // ByteArrayOutputStream.write keeps only the low 8 bits of each int.
            for (int shift = 24; shift >= 0; shift -= 8) {
                rows.write((int) (offset >> shift));
            }
            rows.write(gen >> 8);
            rows.write(gen);
        }
        writer.getWriter().print("<<");
        ObjectWriter.writeName("Type", null, writer);
        ObjectWriter.writeName("XRef", null, writer);
        ObjectWriter.writeName("W", null, writer);
        writer.getWriter().print("[1 4 2]");
        ObjectWriter.writeName("Index", null, writer);
        writer.getWriter().print("[" + index + "]");
        trailer.writeEntries(null, writer);
        ObjectWriter.writeName("Length", null, writer);
        // Length is the byte count of the unfiltered rows, 7 bytes per entry, and is known before
        // the rows are written.
        writer.getWriter().print(rows.size() + ">>");
        writer.getWriter().println(" stream");
        writer.getWriter().getBaseStream().write(rows.toByteArray());
        writer.getWriter().println();
        writer.getWriter().print("endstream");
        ObjectWriter.writeReferenceDefinitionEnd(this, own, writer);
    }

    public final PdfXrefTable getMLPdfXrefTable() {
        return table;
    }

    public final PdfTrailer getMLPdfTrailer() {
        return trailer;
    }
}
