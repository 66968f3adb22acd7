/*
 * Reads the hmtx table at its directory offset and needs numberOfHMetrics from hhea and numGlyphs
 * from maxp. The first nHMetrics glyphs get a full metric, and the remaining glyphs store only a
 * left side bearing.
 */
package com.ixleza.pdfdoc.midlevel.truetypeparser;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/**
 * The 'hmtx' table: advance width and left side bearing of each glyph.
 */
public class HmtxTable {
    public static class HorizontalMetric {
        public int advanceWidth;
        public short leftSideBearing;
    }

    public HorizontalMetric[] hMetrics;
    public short[] leftSideBearings;

    public HmtxTable(ImageInputStream stream, TableDirectory dir, int nHMetrics, int numGlyphs) throws IOException {
        stream.seek(dir.offset);
        hMetrics = new HorizontalMetric[nHMetrics];
        for (int i = 0; i < nHMetrics; i++) {
            hMetrics[i] = new HorizontalMetric();
            hMetrics[i].advanceWidth = stream.readUnsignedShort();
            hMetrics[i].leftSideBearing = stream.readShort();
        }
        // With 10 glyphs and 8 metrics, 2 trailing bearings are read; when nHMetrics is at least
        // numGlyphs, none are read.
        leftSideBearings = new short[Math.max(0, numGlyphs - nHMetrics)];
        stream.readFully(leftSideBearings, 0, leftSideBearings.length);
    }
}
