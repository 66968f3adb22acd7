/*
 * Reads numGlyphs+1 loca offsets at the directory offset, so glyph i spans get(i) to get(i+1), and
 * equal values mean an empty glyph. In short format the stored value is half the offset, so a
 * stored 50 becomes byte 100.
 */
package com.ixleza.pdfdoc.midlevel.truetypeparser;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/**
 * The 'loca' table: the offset of each glyph in the 'glyf' table, plus the end of the last.
 */
public class TTGlyphLocations {
    private final int[] offsets;

    private TTGlyphLocations(int[] offsets) {
        this.offsets = offsets;
    }

    public static TTGlyphLocations fromStream(ImageInputStream stream, TableDirectory dir, int numGlyphs, boolean shortFormat)
            throws IOException {
        stream.seek(dir.offset);
        int[] offsets = new int[numGlyphs + 1];
        for (int i = 0; i < offsets.length; i++) {
            offsets[i] = shortFormat ? stream.readUnsignedShort() * 2 : stream.readInt();
        }
        return new TTGlyphLocations(offsets);
    }

    public int size() {
        return offsets.length;
    }

    public int get(int index) {
        return offsets[index];
    }
}
