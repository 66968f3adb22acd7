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

    public static CmapTable fromStream(ImageInputStream ss) throws IOException {
        CmapTable cmap = new CmapTable();
        long base = ss.getStreamPosition();
        ss.skipBytes(2);
        int count = ss.readUnsignedShort();
        long format4 = -1;
        long format12 = -1;
        for (int i = 0; i < count; i++) {
            ss.seek(base + 4 + i * 8L);
            int platform = ss.readUnsignedShort();
            int encoding = ss.readUnsignedShort();
            long offset = base + ss.readUnsignedInt();
            if (platform != 0 && !(platform == 3 && (encoding == 1 || encoding == 10))) {
                continue;
            }
            ss.seek(offset);
            int format = ss.readUnsignedShort();
            if (format == 4 && format4 < 0) {
                format4 = offset;
            } else if (format == 12 && format12 < 0) {
                format12 = offset;
            }
        }
        if (format12 >= 0) {
            ss.seek(format12 + 12);
            cmap.groups = new long[(int) ss.readUnsignedInt() * 3];
            for (int i = 0; i < cmap.groups.length; i++) {
                cmap.groups[i] = ss.readUnsignedInt();
            }
        } else if (format4 >= 0) {
            ss.seek(format4 + 2);
            int length = ss.readUnsignedShort();
            ss.skipBytes(2);
            int segCount = ss.readUnsignedShort() / 2;
            ss.skipBytes(6);
            cmap.endCodes = readShorts(ss, segCount, false);
            ss.skipBytes(2);
            cmap.startCodes = readShorts(ss, segCount, false);
            cmap.idDeltas = readShorts(ss, segCount, true);
            cmap.idRangeOffsets = readShorts(ss, segCount, false);
            cmap.glyphIds = readShorts(ss, Math.max(0, (length - 16 - 8 * segCount) / 2), false);
        }
        return cmap;
    }

    private static int[] readShorts(ImageInputStream ss, int count, boolean signed) throws IOException {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = signed ? ss.readShort() : ss.readUnsignedShort();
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
                    return (int) (groups[i + 2] + c - groups[i]);
                }
            }
            return 0;
        }
        if (endCodes == null) {
            return 0;
        }
        for (int i = 0; i < endCodes.length; i++) {
            if (c > endCodes[i]) {
                continue;
            }
            if (c < startCodes[i]) {
                return 0;
            }
            if (idRangeOffsets[i] == 0) {
                return (c + idDeltas[i]) & 0xFFFF;
            }
            int index = idRangeOffsets[i] / 2 + (c - startCodes[i]) - (endCodes.length - i);
            if (index < 0 || index >= glyphIds.length || glyphIds[index] == 0) {
                return 0;
            }
            return (glyphIds[index] + idDeltas[i]) & 0xFFFF;
        }
        return 0;
    }
}
