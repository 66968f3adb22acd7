/*
 * Reads one 16-byte table directory entry: a four-byte tag decoded as Latin-1, a skipped checksum,
 * then the offset and length as unsigned 32-bit values held in longs. Null means the stream ended
 * inside the entry. isNameEntry compares the tag exactly, so case matters.
 */
package com.ixleza.pdfdoc.midlevel.truetypeparser;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.stream.ImageInputStream;

/**
 * One entry of the table directory: the table's tag and where the table lies.
 */
public class TableDirectory {
    public String tagString;
    public long offset;
    public long length;

    public boolean isNameEntry() {
        return "name".equals(tagString);
    }

    public static TableDirectory fromStream(ImageInputStream stream) throws IOException {
        TableDirectory dir = new TableDirectory();
        byte[] tag = new byte[4];
        try {
            stream.readFully(tag);
            stream.readInt(); // checksum
            dir.offset = stream.readUnsignedInt();
            dir.length = stream.readUnsignedInt();
        } catch (EOFException e) {
            return null;
        }
        dir.tagString = new String(tag, StandardCharsets.ISO_8859_1);
        return dir;
    }
}
