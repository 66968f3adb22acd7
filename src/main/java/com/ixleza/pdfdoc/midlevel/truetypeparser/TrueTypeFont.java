package com.ixleza.pdfdoc.midlevel.truetypeparser;

import com.ixleza.pdfdoc.PdfErrors;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/**
 * This class represents an embedded ttf font. It parses relevant tables in an
 * input ImageInputStream, and offers query methods that make sense for pdf
 * usage. The lifespan of an instance of this class should span that of the
 * input stream.
 * 
 */
@AtalaInternal
public class TrueTypeFont {
	private TrueTypeFontParser parser;
	
    private FontHeaderTable head;
    private HheaTable hhead;
    private HmtxTable hmtx;
    private CmapTable cmap;
    private Os2Table os2;
    private PostTable post;
    private MaximumProfileTable maxp;

    private boolean trueType;
    private boolean postScript;

    private static final String[] STRINGS = new String[21];

    static {
        STRINGS[0] = decode("");
        STRINGS[1] = decode("");
        STRINGS[2] = decode("");
        STRINGS[3] = decode("");
        STRINGS[4] = decode("");
        STRINGS[5] = decode("");
        STRINGS[6] = decode("");
        STRINGS[7] = decode("");
        STRINGS[8] = decode("");
        STRINGS[9] = decode("");
        STRINGS[10] = decode("");
        STRINGS[11] = decode("");
        STRINGS[12] = decode("");
        STRINGS[13] = decode("");
        STRINGS[14] = decode("");
        STRINGS[15] = decode("");
        STRINGS[16] = decode("");
        STRINGS[17] = decode("");
        STRINGS[18] = decode("");
        STRINGS[19] = decode("");
        STRINGS[20] = decode("");
    }

    // Strings are stored XOR-masked with a repeating five-value key.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 27;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public TrueTypeFont(ImageInputStream fontStream) {
        if (fontStream == null)
            throw new IllegalArgumentException(STRINGS[8]);

        try {
        	parser = new TrueTypeFontParser();
            // Parse the input stream, and collect the table headers from that
            // parse.
            if (!parser.parse(fontStream))
                throw new PdfException(STRINGS[10]);

            // If we parsed successfully but didn't find all the pertinent
            // tables, throw an exception.
            if (!parser.containsAllTableDirectories(
            		STRINGS[14], STRINGS[20],
                    STRINGS[18], STRINGS[19],
                    STRINGS[1], STRINGS[13],
                    STRINGS[7]))
                throw new PdfException(STRINGS[4]);

            // Load all the tables
            this.head = requireTable(parser, fontStream, STRINGS[9],
                    FontHeaderTable.class);
            this.cmap = requireTable(parser, fontStream, STRINGS[6],
                    CmapTable.class);
            this.hhead = requireTable(parser, fontStream,
                    STRINGS[17], HheaTable.class);

            this.hmtx = parser.getHorizontalMetrics(fontStream);
            if (this.hmtx == null)
                throw new PdfException(STRINGS[5]);

            this.os2 = requireTable(parser, fontStream, STRINGS[16],
                    Os2Table.class);
            this.maxp = requireTable(parser, fontStream, STRINGS[3],
                    MaximumProfileTable.class);
            this.post = requireTable(parser, fontStream, STRINGS[15],
                    PostTable.class);

            // Rewind the stream to its start
            fontStream.seek(0);
            trueType = parser.containsTableDirectory(STRINGS[2]); 
            postScript = parser.containsTableDirectory(STRINGS[12]);
        } catch (IOException e) {
            PdfErrors.exception(STRINGS[11], e);
        }
    }

    private static <T> T requireTable(TrueTypeFontParser parser,
            ImageInputStream stream, String tag, Class<T> tableType)
            throws IOException {
        T result = parser.getTableDirectoryAs(stream, tag, tableType);
        if (result == null)
            throw new PdfException(String.format(STRINGS[0],
                    tag));

        return result;
    }

    /**
     * Regardless of the font's "global" coordinate system, pdf makes the
     * assumption that text will be expressed in a space that is 1/1000 of the
     * font height (points). This method accepts an unsigned number that is
     * expressed in terms of the font's internal units, and converts it to pdf
     * font space. This is a convenience method that avoids having to call
     * toPdfFontSpaceUnits(double) with a cast to a double.
     * 
     * @param fontUnits
     *            The number to convert, expressed in terms of the font's
     *            internal units.
     * @return The converted number, expressed in PDF space
     */
    public double toPdfFontSpaceUnits(int fontUnits) {
        if (head.unitsPerEm == 1000)
            return fontUnits;

        return fontUnits * 1000.0 / head.unitsPerEm;
    }

    /**
     * Regardless of the font's "global" coordinate system, pdf makes the
     * assumption that text will be expressed in a space that is 1/1000 of the
     * font height (points). This method accepts an unsigned number that is
     * expressed in terms of the font's internal units, and converts it to pdf
     * font space.
     * 
     * @param fontUnits
     *            The number to convert, expressed in terms of the font's
     *            internal units.
     * @return The converted number, expressed in PDF space
     */
    public double toPdfFontSpaceUnits(double fontUnits) {
        if (head.unitsPerEm == 1000)
            return fontUnits;

        return fontUnits * 1000.0 / head.unitsPerEm;
    }

    /**
     * Given a character code, will return the corresponding glyph id if within
     * the given range, and will report that no such id exists (id == 0)
     * otherwise.
     * 
     * @param charCode
     *            The character code to map
     * @return The mapped value
     */
    public int mapToGlyphId(char charCode) {
        if (charCode < os2.usFirstCharIndex
                || charCode > os2.usLastCharIndex)
            return 0;

        return cmap.mapToGlyphID(charCode);
    }

    /**
     * Return the advance width of the given char in TTF font units.
     * 
     * @param charCode
     *            The character code with which to ask for the advance width
     * @return The width, in TTF font units, of the given char
     */
    public double charWidth(char charCode) {
        int glyphId = mapToGlyphId(charCode);

        if (glyphId < hmtx.hMetrics.length)
            return hmtx.hMetrics[glyphId].advanceWidth;

        // Glyphs beyond the last hMetrics entry use its advance width
        return hmtx.hMetrics[hmtx.hMetrics.length - 1].advanceWidth;
    }

    /**
     * Return the advance width of the given char in PDF font units.
     * 
     * @param charCode
     *            the character to lookup
     * @return the pdf space character width.
     */
    public double pdfFontSpaceCharWidth(char charCode) {
        return toPdfFontSpaceUnits(charWidth(charCode));
    }

	/**
	 * Get the parser used to read the font's tables.
	 * 
	 * @return the parser
	 */
	public final TrueTypeFontParser getParser() {
		return parser;
	}

	/**
	 * Get the table converted to a FontHeaderTable instance. May be null if the
	 * parsed tables are invalid.
	 * 
	 * @return the head
	 */
	public final FontHeaderTable getHead() {
		return head;
	}

	/**
	 * Get the table converted to a HheaTable instance. May be null if the
	 * parsed tables are invalid.
	 * 
	 * @return the hhead
	 */
	public final HheaTable getHhead() {
		return hhead;
	}

	/**
	 * Get the HmtxTable instance that represents the parsed table. May be null
	 * if the parsed tables are invalid.
	 * 
	 * @return the hmtx
	 */
	public final HmtxTable getHmtx() {
		return hmtx;
	}

	/**
	 * Get the table converted to a CmapTable instance. May be null if the
	 * parsed tables are invalid.
	 * 
	 * @return the cmap
	 */
	public final CmapTable getCmap() {
		return cmap;
	}

	/**
	 * Get the table converted to an Os2Table instance. May be null if the
	 * parsed tables are invalid.
	 * 
	 * @return the os2
	 */
	public final Os2Table getOs2() {
		return os2;
	}

	/**
	 * Get the table converted to a PostTable instance. May be null if the
	 * parsed tables are invalid. Note that this method does not say anything
	 * about whether this is a postScript font, only whether or not this table
	 * was present.
	 * 
	 * @return the post
	 */
	public final PostTable getPost() {
		return post;
	}
	
	/**
	 * Get the table converted to a MaximumProfileTable instance. May be null
	 * if the parsed tables are invalid.
	 * 
	 * @return the maxp
	 */
	public final MaximumProfileTable getMaxp() {
        return maxp;
    }

	/**
	 * Does the given font file have a table directory that describes it as a
	 * "true type" document? Purely informative.
	 * 
	 * @return the true type
	 */
	public final boolean isTrueType() {
		return trueType;
	}

	/**
	 * Does the given font file have a table directory that describes it as a
	 * "postScript" document? Purely informative.
	 * 
	 * @return true, if is post script
	 */
	public final boolean isPostScript() {
		return postScript;
	}
}
