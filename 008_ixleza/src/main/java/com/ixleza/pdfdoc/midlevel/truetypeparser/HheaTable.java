package com.ixleza.pdfdoc.midlevel.truetypeparser;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/**
 * The 'hhea' table: the number of entries of the 'hmtx' table.
 */
public class HheaTable {
    public int numberOfHMetrics;

    public static HheaTable fromStream(ImageInputStream ss) throws IOException {
        HheaTable hhea = new HheaTable();
        ss.skipBytes(34);
        hhea.numberOfHMetrics = ss.readUnsignedShort();
        return hhea;
    }
}
