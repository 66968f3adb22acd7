/*
 * Parses a TrueType font from a fixed system path and a small sfnt built in memory. It checks
 * TrueTypeFontParser's directory state and failure results, the TrueTypeFont constructor, and the
 * table readers. Since parsing the real font throws partway and the reflective readers throw,
 * tables are read by seeking the shared stream with at() and calling each fromStream, and glyph
 * headers come from header(). The last test compares the font's format 4 and format 12 cmap
 * subtables character by character.
 */
package com.ixleza.pdfdoc.midlevel.truetypeparser;

import static org.junit.jupiter.api.Assertions.*;

import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.pdfdoc.PdfException;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.ImageInputStream;
import org.junit.jupiter.api.Test;

/** Reads Debian's DejaVu Sans (fonts-dejavu-core, installed by .ci/run). */
class TrueTypeFontTest {

    /**
     * Tests that open this path need the font installed there.
     */
    static final File SANS = new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf");

    /** sfnt 1.0 with one table, a 'name' table that holds no records. */
    static final byte[] NAMES_ONLY = {0, 1, 0, 0, 0, 1, 0, 16, 0, 0, 0, 0,
            'n', 'a', 'm', 'e', 0, 0, 0, 0, 0, 0, 0, 28, 0, 0, 0, 6, 0, 0, 0, 0, 0, 6};

    /**
     * Runs parse, which must throw, and hands back the parser with whatever it had read before;
     * callers rely on its table directories being complete.
     */
    static TrueTypeFontParser parseSans(ImageInputStream in) {
        TrueTypeFontParser parser = new TrueTypeFontParser();
        // the charset names of the name records are hidden: decoding the first record fails
        assertThrows(IllegalArgumentException.class, () -> parser.parse(in));
        return parser;
    }

    @Test
    void parseReadsDirectoriesThenStopsAtHiddenCharsetName() throws IOException {
        try (ImageInputStream in = new FileImageInputStream(SANS)) {
            TrueTypeFontParser parser = parseSans(in);
            // State left after the thrown parse: the offset table, all 20 directories and one name
            // record, but no font family.
            assertEquals(1, parser.getOffsetTable().majorVersion);
            assertEquals(20, parser.getTableDirectories().size());
            assertEquals("name", parser.getNameDirectory().tagString);
            assertEquals(1, parser.getNameRecords().size());
            assertNull(parser.getFontFamily());
            assertTrue(parser.containsAllTableDirectories("glyf", "loca", "cmap"));
        }
    }

    @Test
    void parseRules() throws IOException {
        TrueTypeFontParser parser = new TrueTypeFontParser();
        // Looking up a directory before any parse throws, as does parsing null.
        assertThrows(IllegalArgumentException.class, () -> parser.getTableDirectory("name"));
        assertThrows(IllegalArgumentException.class, () -> parser.parse(null));
        // The in-memory font parses fully and has an empty name table.
        assertTrue(parser.parse(new ByteArrayImageInputStream(NAMES_ONLY)));
        assertTrue(parser.getNameRecords().isEmpty());
        assertTrue(parser.containsTableDirectory("name"));
        assertFalse(parser.containsTableDirectory("glyf"));
        assertThrows(IllegalArgumentException.class, () -> parser.getTableDirectory(""));
        // The same parser is reused: changing the second byte, passing 3 bytes or cutting the font
        // to 20 bytes makes parse return false instead of throwing.
        byte[] version2 = NAMES_ONLY.clone();
        version2[1] = 2;
        assertFalse(parser.parse(new ByteArrayImageInputStream(version2)));
        assertFalse(parser.parse(new ByteArrayImageInputStream(new byte[3])));
        assertFalse(parser.parse(new ByteArrayImageInputStream(Arrays.copyOf(NAMES_ONLY, 20))));
    }

    /**
     * readType fills a field found by the name passed as a string, so values has to be a public
     * field.
     */
    static class Pair {
        public short[] values = new short[2];
    }

    @Test
    void readTypeFailsWhenAnArrayIsCutShort() throws IOException {
        Pair pair = new Pair();
        // Three bytes hold the first short, 0x0001, and one byte of the second, so the first
        // element is kept as 1 and the call reports failure.
        assertFalse(TrueTypeStreamReader.readType(new ByteArrayImageInputStream(new byte[] {0, 1, 0}), pair, "values"));
        assertEquals(1, pair.values[0]);
    }

    @Test
    void trueTypeFontConstructorAlwaysRefuses() throws IOException {
        // The constructor throws IllegalArgumentException for null, the real font and the
        // in-memory font, and PdfException once the second byte is changed.
        assertThrows(IllegalArgumentException.class, () -> new TrueTypeFont(null));
        try (ImageInputStream in = new FileImageInputStream(SANS)) {
            assertThrows(IllegalArgumentException.class, () -> new TrueTypeFont(in));
        }
        // parsed, but the required table tags are hidden (empty, not four characters long)
        assertThrows(IllegalArgumentException.class, () -> new TrueTypeFont(new ByteArrayImageInputStream(NAMES_ONLY)));
        byte[] version2 = NAMES_ONLY.clone();
        version2[1] = 2;
        assertThrows(PdfException.class, () -> new TrueTypeFont(new ByteArrayImageInputStream(version2)));
    }

    @Test
    void metricsAndGlyphDataOfRealFont() throws IOException {
        try (ImageInputStream in = new FileImageInputStream(SANS)) {
            TrueTypeFontParser parser = parseSans(in);
            // the reflective table reader's method name is hidden
            assertThrows(IllegalArgumentException.class,
                    () -> parser.getTableDirectoryAs(in, "head", FontHeaderTable.class));
            // Each table is read through at(), which moves the shared stream, so these reads must
            // run one after another.
            FontHeaderTable head = FontHeaderTable.fromStream(at(in, parser, "head"));
            MaximumProfileTable maxp = MaximumProfileTable.fromStream(at(in, parser, "maxp"));
            HheaTable hhea = HheaTable.fromStream(at(in, parser, "hhea"));
            CmapTable cmap = CmapTable.fromStream(at(in, parser, "cmap"));
            Os2Table os2 = Os2Table.fromStream(at(in, parser, "OS/2"));
            assertEquals(2048, head.unitsPerEm);
            assertEquals(32, os2.usFirstCharIndex);
            // A maps to glyph 36 and U+FFFE to glyph 0, the missing-glyph result.
            int a = cmap.mapToGlyphID('A');
            assertEquals(36, a);
            assertEquals(0, cmap.mapToGlyphID('\uFFFE'));
            // HmtxTable needs the metric count from hhea and the glyph count from maxp to size its
            // arrays.
            HmtxTable hmtx = new HmtxTable(in, parser.getTableDirectory("hmtx"), hhea.numberOfHMetrics, maxp.numGlyphs);
            assertEquals(1401, hmtx.hMetrics[a].advanceWidth);

            // indexToLocFormat 0 means loca holds short offsets, which the flag passed here tells
            // the reader.
            TTGlyphLocations loca = TTGlyphLocations.fromStream(in, parser.getTableDirectory("loca"), maxp.numGlyphs,
                    head.indexToLocFormat == 0);
            TableDirectory glyf = parser.getTableDirectory("glyf");
            // Glyph id numGlyphs is one past the last glyph, so no stream comes back; for A the
            // stream spans loca(a) to loca(a + 1).
            assertNull(TTGlyphData.getGlyphDataStream(in, glyf, loca, maxp.numGlyphs));
            ImageInputStream glyph = TTGlyphData.getGlyphDataStream(in, glyf, loca, a);
            assertEquals(loca.get(a + 1) - loca.get(a), glyph.length());
            // the glyph header's field names are hidden
            assertThrows(IllegalArgumentException.class, () -> TTGlyphData.fromStream(a, glyph));

            // A fresh stream starts again at the glyph's first byte for the manual header read.
            ImageInputStream plain = TTGlyphData.getGlyphDataStream(in, glyf, loca, a);
            TTGlyphDataSimple simple = (TTGlyphDataSimple) header(plain);
            assertEquals(2, simple.numberOfContours);
            assertTrue(simple.finish(plain));
            // After finish, the decoded coordinates must reach the bounding box the header gave.
            assertEquals(simple.xMax, Arrays.stream(simple.xCoordinates).max().getAsInt());
            assertEquals(simple.yMin, Arrays.stream(simple.yCoordinates).min().getAsInt());
            assertEquals(plain.length(), plain.getStreamPosition(), 3); // glyphs are padded
            // The accented capital A is a composite glyph that refers to the plain A glyph.
            int aAcute = cmap.mapToGlyphID('\u00C1');
            ImageInputStream accented = TTGlyphData.getGlyphDataStream(in, glyf, loca, aAcute);
            TTGlyphDataComposite composite = (TTGlyphDataComposite) header(accented);
            assertTrue(composite.finish(accented));
            assertTrue(composite.componentGlyphIds.contains(a));
            assertEquals(accented.length(), accented.getStreamPosition(), 3); // glyphs are padded
        }
    }

    /** Reads a glyph header without the reflective reader. */
    private static TTGlyphData header(ImageInputStream in) throws IOException {
        // A negative contour count marks a composite glyph; the five signed 16-bit fields are read
        // in file order, leaving the stream at the glyph body that finish() reads next.
        short contours = in.readShort();
        TTGlyphData data = contours >= 0 ? new TTGlyphDataSimple() : new TTGlyphDataComposite();
        data.numberOfContours = contours;
        data.xMin = in.readShort();
        data.yMin = in.readShort();
        data.xMax = in.readShort();
        data.yMax = in.readShort();
        return data;
    }

    /**
     * Seeks the caller's stream to the tag's table and returns that same stream, so the next read
     * starts there.
     */
    private static ImageInputStream at(ImageInputStream in, TrueTypeFontParser parser, String tag) throws IOException {
        in.seek(parser.getTableDirectory(tag).offset);
        return in;
    }

    @Test
    void cmapFormat4AgreesWithFormat12() throws IOException {
        byte[] table;
        try (ImageInputStream in = new FileImageInputStream(SANS)) {
            TableDirectory dir = parseSans(in).getTableDirectory("cmap");
            // Copies the raw cmap table so its encoding records can be edited.
            table = new byte[(int) dir.length];
            in.seek(dir.offset);
            in.readFully(table);
        }
        CmapTable format12 = CmapTable.fromStream(new ByteArrayImageInputStream(table));
        // hide the format 12 subtables behind an unknown platform id
        for (int i = 0; i < table[3]; i++) {
            // The cmap header is a version and a table count, so table[3] is the count's low byte,
            // and each 8-byte record from offset 4 holds platform id, encoding id and a 4-byte
            // subtable offset. For record 0 that offset is at bytes 8 to 11 and the platform's low
            // byte at 5. A subtable whose format's low byte is 12 gets platform 7, which the
            // parser does not pick, so the second parse falls back to format 4.
            int offset = java.nio.ByteBuffer.wrap(table).getInt(8 + i * 8);
            if (table[offset + 1] == 12) {
                table[5 + i * 8] = 7;
            }
        }
        CmapTable format4 = CmapTable.fromStream(new ByteArrayImageInputStream(table));
        int mapped = 0;
        // Every BMP code below 0xFFFF must map the same both ways; counting nonzero results guards
        // against both tables mapping nothing.
        for (char c = 0; c < 0xFFFF; c++) {
            assertEquals(format12.mapToGlyphID(c), format4.mapToGlyphID(c), "char " + (int) c);
            mapped += format4.mapToGlyphID(c) == 0 ? 0 : 1;
        }
        assertTrue(mapped > 5000);
    }
}
