package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfParseException;

import java.io.IOException;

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
            widths[i] = ((CacheEntry) ((PdfArray) w).get(i)).getIValue();
        }
        PdfObject index = dict.get("Index");
        PdfArray ranges = index instanceof PdfArray ? (PdfArray) index
                : new PdfArray(new PdfObject[] { new CacheEntry(0), new CacheEntry(dict.getInt("Size", 0)) });
        byte[] data = dict.readStreamData(input);
        PdfXrefTable table = new PdfXrefTable();
        int pos = 0;
        for (int r = 0; r + 1 < ranges.length(); r += 2) {
            int id = ((CacheEntry) ranges.get(r)).getIValue();
            int count = ((CacheEntry) ranges.get(r + 1)).getIValue();
            for (int i = 0; i < count && pos + widths[0] + widths[1] + widths[2] <= data.length; i++, id++) {
                long[] f = new long[3];
                for (int k = 0; k < 3; k++) {
                    for (int b = 0; b < widths[k]; b++) {
                        f[k] = (f[k] << 8) | (data[pos++] & 0xFF);
                    }
                }
                long type = widths[0] == 0 ? 1 : f[0];
                ObjectReference ref;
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

    public final PdfXrefTable getMLPdfXrefTable() {
        return table;
    }

    public final PdfTrailer getMLPdfTrailer() {
        return trailer;
    }
}
