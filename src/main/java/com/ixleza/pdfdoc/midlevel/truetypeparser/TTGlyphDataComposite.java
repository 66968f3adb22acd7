/*
 * Reads the component records of a composite glyph until a record's flags lack MORE_COMPONENTS,
 * keeping each component's glyph id and skipping its arguments and transform. Each record's flags
 * decide its length: the arguments take 2 or 4 bytes, and a scale adds 2, 4 or 8 more.
 */
package com.ixleza.pdfdoc.midlevel.truetypeparser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.stream.ImageInputStream;

/**
 * A glyph built from other glyphs; keeps the ids of its components.
 */
public class TTGlyphDataComposite extends TTGlyphData {
	private static final int ARG_1_AND_2_ARE_WORDS = 0x1;
	private static final int WE_HAVE_A_SCALE = 0x8;
	private static final int MORE_COMPONENTS = 0x20;
	private static final int WE_HAVE_AN_X_AND_Y_SCALE = 0x40;
	private static final int WE_HAVE_A_TWO_BY_TWO = 0x80;

	public final List<Integer> componentGlyphIds = new ArrayList<Integer>();

	protected boolean finish(ImageInputStream input) throws IOException {
		int flags;
		do {
			flags = input.readUnsignedShort();
			componentGlyphIds.add(input.readUnsignedShort());
			int skip = (flags & ARG_1_AND_2_ARE_WORDS) != 0 ? 4 : 2;
			if ((flags & WE_HAVE_A_SCALE) != 0)
				skip += 2;
			else if ((flags & WE_HAVE_AN_X_AND_Y_SCALE) != 0)
				skip += 4;
			else if ((flags & WE_HAVE_A_TWO_BY_TWO) != 0)
				skip += 8;
			// For example, flags 0x21 with no scale skip 4 bytes, and the loop continues because
			// 0x20 is set.
			input.skipBytes(skip);
		} while ((flags & MORE_COMPONENTS) != 0);
		return true;
	}
}
