/*
 * Decodes an object stream once, indexes its header of /N id-offset pairs, then parses single
 * objects on request. Each lookup finds the object's offset, takes the next higher offset as its
 * end, and runs a fresh ObjectStackParser over just that slice of the data, returning the popped
 * value wrapped as that id with generation 0.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfParseException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.TreeMap;

import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.MemoryCacheImageInputStream;

/** An object stream (/Type /ObjStm): /N objects after a header of id-offset pairs that ends at /First. */
public class ObjectStream {
    private final byte[] data;
    private final int first;
    private final TreeMap<Integer, Integer> offsetsById = new TreeMap<Integer, Integer>();
    /**
     * Offset to id, sorted, so the end of an object is the next key above its start.
     */
    private final TreeMap<Integer, Integer> sortedOffsets = new TreeMap<Integer, Integer>();

    public ObjectStream(PdfDictionary dict, ImageInputStream input) throws IOException {
        data = dict.readStreamData(input);
        first = dict.getInt("First", 0);
        // Header tokens come only from the bytes before First.
        PdfTokenizer scanner = new PdfTokenizer(open(0, first));
        for (int i = dict.getInt("N", 0); i > 0; i--) {
            PdfToken id = scanner.getToken();
            PdfToken offset = scanner.getToken();
            if (offset == null) {
                throw new PdfParseException("object stream header ends early");
            }
            offsetsById.put(Integer.valueOf(id.getText()), Integer.valueOf(offset.getText()));
            sortedOffsets.put(Integer.valueOf(offset.getText()), Integer.valueOf(id.getText()));
        }
    }

    private ImageInputStream open(int from, int to) {
        return new MemoryCacheImageInputStream(new ByteArrayInputStream(data, from, Math.min(to, data.length) - from));
    }

    /** the object as a definition, or null when this stream does not hold it */
    public PdfObject getObjectById(int id, PdfDocument document) throws IOException {
        Integer offset = offsetsById.get(id);
        if (offset == null) {
            return null;
        }
        // Example: First 20 and ids 7 and 9 at offsets 0 and 15 give the slices 20 to 35 and 35 to
        // the end of the data.
        Integer next = sortedOffsets.higherKey(offset);
        ObjectStackParser parser = new ObjectStackParser(document, open(first + offset, next == null ? data.length : first + next));
        parser.run();
        IndirectObject def = new IndirectObject(id, 0);
        def.setObject(parser.pop());
        return def;
    }
}
