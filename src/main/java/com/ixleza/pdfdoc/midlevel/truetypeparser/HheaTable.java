/*
 * Reads from a stream at the start of an hhea table: ascender, descender and lineGap as signed
 * 16-bit values at bytes 4 to 9, then numberOfHMetrics as an unsigned value at byte 34.
 */
package com.ixleza.pdfdoc.midlevel.truetypeparser;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/**
 * The 'hhea' table: the vertical metrics and the number of entries of the 'hmtx' table.
 */
public class HheaTable {
    public short ascender;
    public short descender;
    public short lineGap;
    public int numberOfHMetrics;

    public static HheaTable fromStream(ImageInputStream stream) throws IOException {
        HheaTable hhea = new HheaTable();
        stream.skipBytes(4);
        hhea.ascender = stream.readShort();
        hhea.descender = stream.readShort();
        hhea.lineGap = stream.readShort();
        stream.skipBytes(24);
        hhea.numberOfHMetrics = stream.readUnsignedShort();
        return hhea;
    }
}
