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

    public static HheaTable fromStream(ImageInputStream ss) throws IOException {
        HheaTable hhea = new HheaTable();
        ss.skipBytes(4);
        hhea.ascender = ss.readShort();
        hhea.descender = ss.readShort();
        hhea.lineGap = ss.readShort();
        ss.skipBytes(24);
        hhea.numberOfHMetrics = ss.readUnsignedShort();
        return hhea;
    }
}
