/*
 * Reads numGlyphs, the unsigned 16-bit value 4 bytes into the maxp table, from a stream at the
 * table's start; the other fields are not read.
 */
package com.ixleza.pdfdoc.midlevel.truetypeparser;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/**
 * The 'maxp' table: the number of glyphs.
 */
public class MaximumProfileTable {
    public int numGlyphs;

    public static MaximumProfileTable fromStream(ImageInputStream stream) throws IOException {
        MaximumProfileTable maxp = new MaximumProfileTable();
        stream.skipBytes(4);
        maxp.numGlyphs = stream.readUnsignedShort();
        return maxp;
    }
}
