/*
 * Reads two fields of a head table from a stream at its start: unitsPerEm at byte 18 and
 * indexToLocFormat at byte 50, where 0 selects short loca offsets.
 */
package com.ixleza.pdfdoc.midlevel.truetypeparser;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/**
 * The 'head' table: units per em and the format of the 'loca' table.
 */
public class FontHeaderTable {
    public int unitsPerEm;
    public int indexToLocFormat;

    public static FontHeaderTable fromStream(ImageInputStream stream) throws IOException {
        FontHeaderTable head = new FontHeaderTable();
        stream.skipBytes(18);
        head.unitsPerEm = stream.readUnsignedShort();
        stream.skipBytes(30);
        head.indexToLocFormat = stream.readShort();
        return head;
    }
}
