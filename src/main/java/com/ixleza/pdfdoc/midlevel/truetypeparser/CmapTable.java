/*
 * Scans the encoding records for Unicode subtables (platform 0, or platform 3 with encoding 1 or
 * 10) and remembers the first format 12 and the first format 4 found. It loads format 12 if
 * present, otherwise format 4. mapToGlyphID then searches the format 12 groups linearly, or else
 * the format 4 segments; with neither loaded, every character maps to 0. The stream must be at the
 * start of the table when fromStream is called.
 */
package com.ixleza.pdfdoc.midlevel.truetypeparser;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/**
 * The 'cmap' table: maps Unicode characters to glyph ids through the font's
 * Unicode subtable of format 12 or, failing that, format 4.
 */
public class CmapTable {
    // format 4 segments
    private int[] endCodes;
    private int[] startCodes;
    private int[] idDeltas;
    private int[] idRangeOffsets;
    private int[] glyphIds;
    // format 12 groups: start char, end char, start glyph
    private long[] groups;

    public static CmapTable fromStream(ImageInputStream stream) throws IOException {
        CmapTable cmap = new CmapTable();
        long base = stream.getStreamPosition();
        stream.skipBytes(2);
        int count = stream.readUnsignedShort();
        long format4 = -1;
        long format12 = -1;
        for (int i = 0; i < count; i++) {
            // Each encoding record is 8 bytes long and follows the 4-byte header; seeking back
            // each time is needed because the format probe below moves the stream.
            stream.seek(base + 4 + i * 8L);
            int platform = stream.readUnsignedShort();
            int encoding = stream.readUnsignedShort();
            long offset = base + stream.readUnsignedInt();
            if (platform != 0 && !(platform == 3 && (encoding == 1 || encoding == 10))) {
                continue;
            }
            stream.seek(offset);
            int format = stream.readUnsignedShort();
            if (format == 4 && format4 < 0) {
                format4 = offset;
            } else if (format == 12 && format12 < 0) {
                format12 = offset;
            }
        }
        if (format12 >= 0) {
            stream.seek(format12 + 12);
            // The group count sits 12 bytes into the subtable, and each group fills three longs.
            cmap.groups = new long[(int) stream.readUnsignedInt() * 3];
            for (int i = 0; i < cmap.groups.length; i++) {
                cmap.groups[i] = stream.readUnsignedInt();
            }
        } else if (format4 >= 0) {
            stream.seek(format4 + 2);
            int length = stream.readUnsignedShort();
            stream.skipBytes(2);
            // The segment count is stored doubled, so a stored 20 gives 10 segments.
            int segCount = stream.readUnsignedShort() / 2;
            stream.skipBytes(6);
            cmap.endCodes = readShorts(stream, segCount, false);
            stream.skipBytes(2);
            cmap.startCodes = readShorts(stream, segCount, false);
            cmap.idDeltas = readShorts(stream, segCount, true);
            cmap.idRangeOffsets = readShorts(stream, segCount, false);
            // The bytes left after the 16 header bytes and the four 2*segCount arrays form the
            // glyph id array, e.g. length 56 with 4 segments gives (56-16-32)/2 = 4 entries.
            cmap.glyphIds = readShorts(stream, Math.max(0, (length - 16 - 8 * segCount) / 2), false);
        }
        return cmap;
    }

    private static int[] readShorts(ImageInputStream stream, int count, boolean signed) throws IOException {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = signed ? stream.readShort() : stream.readUnsignedShort();
        }
        return values;
    }

    /**
     * @return the glyph id of the character, 0 (the missing glyph) when the font lacks it
     */
    public int mapToGlyphID(char c) {
        if (groups != null) {
            for (int i = 0; i < groups.length; i += 3) {
                if (c >= groups[i] && c <= groups[i + 1]) {
                    // The glyph is the group's start glyph plus the character's offset into the
                    // group, e.g. a group 0x41-0x5A starting at glyph 36 maps 'C' to 38.
                    return (int) (groups[i + 2] + c - groups[i]);
                }
            }
            return 0;
        }
        if (endCodes == null) {
            return 0;
        }
        // The first segment whose end code is at or above c is the only candidate; if c lies below
        // that segment's start, the result is 0.
        for (int i = 0; i < endCodes.length; i++) {
            if (c > endCodes[i]) {
                continue;
            }
            if (c < startCodes[i]) {
                return 0;
            }
            if (idRangeOffsets[i] == 0) {
                // The sum is taken modulo 65536, e.g. 'A' (65) with a delta of -29 gives glyph 36.
                return (c + idDeltas[i]) & 0xFFFF;
            }
            // idRangeOffset counts bytes from its own slot in the offset array, so halving it and
            // subtracting the remaining segment count (segCount - i) turns it into an index into
            // glyphIds; e.g. segCount 4, i 1, offset 8 and c equal to the start give 4 - 3 = 1.
            int index = idRangeOffsets[i] / 2 + (c - startCodes[i]) - (endCodes.length - i);
            if (index < 0 || index >= glyphIds.length || glyphIds[index] == 0) {
                return 0;
            }
            return (glyphIds[index] + idDeltas[i]) & 0xFFFF;
        }
        return 0;
    }
}
