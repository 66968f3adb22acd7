/*
 * Reads the first six bytes of a font file as unsigned shorts: the two halves of the sfnt version,
 * then the table count. Null means the stream ended early; the directory entries that follow are
 * read one per table by TableDirectory.
 */
package com.ixleza.pdfdoc.midlevel.truetypeparser;

import java.io.EOFException;
import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/**
 * The offset table at the start of a TrueType file: sfnt version and table count.
 */
public class OffsetTable {
    public int majorVersion;
    public int minorVersion;
    public int tableCount;

    public static OffsetTable fromStream(ImageInputStream stream) throws IOException {
        OffsetTable table = new OffsetTable();
        try {
            table.majorVersion = stream.readUnsignedShort();
            table.minorVersion = stream.readUnsignedShort();
            table.tableCount = stream.readUnsignedShort();
        } catch (EOFException e) {
            return null;
        }
        return table;
    }
}
