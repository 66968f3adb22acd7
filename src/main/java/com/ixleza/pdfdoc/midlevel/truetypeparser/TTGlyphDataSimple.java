/*
 * Completes a simple glyph after the base class has read its header: contour end points,
 * instruction bytes, one flag per point, then the x and y coordinates. The point count is the last
 * contour end plus one, or zero when there are no contours.
 */
package com.ixleza.pdfdoc.midlevel.truetypeparser;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/**
 * A glyph drawn by its own contours: contour ends, instructions, point flags
 * and absolute point coordinates.
 */
public class TTGlyphDataSimple extends TTGlyphData {
	public int[] endPtsOfContours;
	public byte[] instructions;
	public byte[] flags;
	public int[] xCoordinates;
	public int[] yCoordinates;

	protected boolean finish(ImageInputStream input) throws IOException {
		endPtsOfContours = new int[numberOfContours];
		for (int i = 0; i < numberOfContours; i++)
			endPtsOfContours[i] = input.readUnsignedShort();
		instructions = new byte[input.readUnsignedShort()];
		input.readFully(instructions);
		int points = numberOfContours == 0 ? 0 : endPtsOfContours[numberOfContours - 1] + 1;
		flags = new byte[points];
		for (int i = 0; i < points; i++) {
			flags[i] = input.readByte();
			// Bit 8 repeats this flag, and the next byte says how many more points share it, e.g.
			// a count of 3 fills the next three slots; repeats stop at the point count.
			if ((flags[i] & 8) != 0) {
				int repeat = input.readUnsignedByte();
				for (int r = 0; r < repeat && i + 1 < points; r++)
					flags[++i] = flags[i - 1];
			}
		}
		xCoordinates = readCoordinates(input, 2, 16);
		yCoordinates = readCoordinates(input, 4, 32);
		return true;
	}

	/**
	 * Coordinates are deltas added up into absolute values. With the short bit set, one unsigned
	 * byte is read and the same bit gives its sign. Otherwise, a set same bit repeats the previous
	 * value and a clear one reads a signed 16-bit delta.
	 */
	private int[] readCoordinates(ImageInputStream input, int shortBit, int sameBit)
			throws IOException {
		int[] result = new int[flags.length];
		int value = 0;
		for (int i = 0; i < flags.length; i++) {
			if ((flags[i] & shortBit) != 0) {
				int delta = input.readUnsignedByte();
				value += (flags[i] & sameBit) != 0 ? delta : -delta;
			} else if ((flags[i] & sameBit) == 0) {
				value += input.readShort();
			}
			result[i] = value;
		}
		return result;
	}
}
