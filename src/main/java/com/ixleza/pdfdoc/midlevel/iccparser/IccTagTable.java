/*
 * Reads a tag count, then that many triples of signature, offset and size, into an
 * insertion-ordered map keyed by the signature string. get looks up a signature, builds an empty
 * tag of the requested class through its no-argument constructor, seeks to the offset and lets the
 * tag parse itself. Because the seek is absolute, the stream passed to get must be the profile
 * stream whose positions the offsets count from.
 */
package com.ixleza.pdfdoc.midlevel.iccparser;

import com.ixleza.pdfdoc.midlevel.truetypeparser.TrueTypeStreamReader;

import java.io.IOException;
import java.util.LinkedHashMap;

import javax.imageio.stream.ImageInputStream;

/**
 * The tag table that follows an ICC profile header: each tag's signature, offset and size.
 */
public class IccTagTable {
    private final LinkedHashMap<String, int[]> entries = new LinkedHashMap<String, int[]>();

    /**
     * @return the table read from the stream's position, or null if the stream ends first
     */
    public static IccTagTable fromStream(ImageInputStream stream) throws IOException {
        int[] value = new int[1];
        if (!TrueTypeStreamReader.read(stream, value))
            return null;
        IccTagTable table = new IccTagTable();
        // A later duplicate signature replaces the earlier entry; a zero or negative count gives
        // an empty table.
        for (int n = value[0]; n > 0; n--) {
            int[] entry = new int[3];
            for (int i = 0; i < 3; i++) {
                if (!TrueTypeStreamReader.read(stream, value))
                    return null;
                entry[i] = value[0];
            }
            table.entries.put(IccProfileParser.stringFromTag(entry[0]), entry);
        }
        return table;
    }

    /**
     * Reads the tag with the given signature from the profile stream.
     * @return the tag, or null if the table has no such tag or it cannot be read
     */
    public <T extends IccTag> T get(String signature, ImageInputStream stream, Class<T> type) throws IOException {
        int[] entry = entries.get(signature);
        if (entry == null)
            return null;
        T tag;
        try {
            tag = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName(), e);
        }
        // The mask reads the offset as unsigned, so 0xFFFFFFF0 seeks to 4294967280 rather than to
        // a negative position.
        stream.seek(entry[1] & 0xFFFFFFFFL);
        return tag.read(stream, entry[2]) ? tag : null;
    }
}
