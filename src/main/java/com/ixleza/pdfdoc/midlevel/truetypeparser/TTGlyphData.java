package com.ixleza.pdfdoc.midlevel.truetypeparser;

import com.ixleza.pdfdoc.midlevel.RangeImageInputStream;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

public abstract class TTGlyphData {
	public short numberOfContours;
	public short xMin;
	public short yMin;
	public short xMax;
	public short yMax;

	/**
	 * The glyph ID
	 */
	public int glyphId;

	/**
	 * Gets an image input stream that is limited to the glyph data for a given
	 * glyph
	 * 
	 * @param input
	 *            is the complete image input stream
	 * @param table
	 *            is the table directory entry of the glyph data table
	 * @param glyphLocs
	 *            are the glyph locations
	 * @param glyphId
	 *            is the ID of the glyph inside the font
	 * @return null if there is no glyph, or an image input stream that is
	 *         clipped to the bounds of the glyph data.
	 */
	public static ImageInputStream getGlyphDataStream(ImageInputStream input,
			TableDirectory table, TTGlyphLocations glyphLocs, int glyphId) {
		if (glyphId < 0 || glyphId >= glyphLocs.size() - 1)
			return null;
		int start = glyphLocs.get(glyphId);
		int end = glyphLocs.get(glyphId + 1);
		if (start >= end)
			return null;
		return new RangeImageInputStream(input, table.offset + start, end
				- start);
	}

	/**
	 * Finishes reading the glyph data after the header has been read
	 * 
	 * @param input
	 *            is the stream being read from
	 * @return true if the glyph can be used, false if not
	 * @throws IOException
	 *             if an IO error occurs
	 */
	protected abstract boolean finish(ImageInputStream input)
			throws IOException;

	/**
	 * Gets the glyph data from a stream
	 * 
	 * @param glyphId
	 *            is the glyph ID to use
	 * @param input
	 *            is the stream of data for the font
	 * @return the TTGlyphData indicated by the data
	 * @throws IOException
	 *             if there is an IO problem
	 */
	public static TTGlyphData fromStream(int glyphId, ImageInputStream input)
			throws IOException {
		short[] numberOfContours = new short[1];
		if (!TrueTypeStreamReader.read(input, numberOfContours))
			return null;

		TTGlyphData glyphData;
		if (numberOfContours[0] >= 0)
			glyphData = new TTGlyphDataSimple();
		else
			glyphData = new TTGlyphDataComposite();

		glyphData.numberOfContours = numberOfContours[0];
		glyphData.glyphId = glyphId;
		TrueTypeStreamReader.readType(input, glyphData, lookupStrings[0], lookupStrings[2],
				lookupStrings[3], lookupStrings[1]);

		if (!glyphData.finish(input))
			return null;

		return glyphData;
	}

	private static final String[] lookupStrings;

	static {
		String[] encoded = { "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int length = chars.length;
			int pos = 0;
			// XOR-decode each character with a rotating five-value key
			boolean decodeNext = length == 1;
			while (true) {
				if (decodeNext) {
					int key;
					switch (pos % 5) {
					case 0:
						key = 110;
						break;
					case 1:
						key = 60;
						break;
					case 2:
						key = 86;
						break;
					case 3:
						key = 43;
						break;
					default:
						key = 28;
						break;
					}
					chars[pos] = (char) (chars[pos] ^ key);
					pos++;
					decodeNext = false;
					continue;
				}
				if (length <= pos)
					break;
				decodeNext = true;
			}
			decoded[index] = new String(chars).intern();
		}
		lookupStrings = decoded;
	}
}
