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

    public HmtxTable(ImageInputStream ss, TableDirectory dir, int nHMetrics, int numGlyphs) throws IOException {
        ss.seek(dir.offset);
        hMetrics = new HorizontalMetric[nHMetrics];
        for (int i = 0; i < nHMetrics; i++) {
            hMetrics[i] = new HorizontalMetric();
            hMetrics[i].advanceWidth = ss.readUnsignedShort();
            hMetrics[i].leftSideBearing = ss.readShort();
        }
        leftSideBearings = new short[Math.max(0, numGlyphs - nHMetrics)];
        ss.readFully(leftSideBearings, 0, leftSideBearings.length);
    }
}
