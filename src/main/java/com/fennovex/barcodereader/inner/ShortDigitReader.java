/*
 * Decodes a one-digit symbol made of seven elements. lookupPattern classes each element as narrow
 * or wide against a sample width, builds a decimal code of 1s and 2s, and looks it up in
 * valueIndex, which is built from patternCodes. decodeRow and decodeLeft both use that lookup,
 * while the right-edge hooks give no candidates.
 */
package com.fennovex.barcodereader.inner;

import java.util.ArrayList;
import java.util.Hashtable;

public class ShortDigitReader extends LinearBarcodeReader {
	private static int[] patternCodes;

	/**
	 * Kept per instance and filled by buildIndex in the constructor, before initialize runs.
	 */
	private Hashtable<Integer, Integer> valueIndex;

	private static final String[] symbols;

	static {
		String[] encoded = { "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++)
			decoded[n] = decode(encoded[n]);
		symbols = decoded;
		patternCodes = new int[] {};
	}

	/**
	 * XORs each character with a repeating five-value key.
	 */
	private static String decode(String s) {
		int[] key = { 85, 119, 61, 73, 81 };
		char[] chars = s.toCharArray();
		for (int n = 0; n < chars.length; n++)
			chars[n] = (char) (chars[n] ^ key[n % 5]);
		return new String(chars).intern();
	}

	public ShortDigitReader(float tolerance) {
		buildIndex();

		symbologyId = 9;
		quietZoneRatio = 2;
		startElementCount = 7;

		initialize(tolerance);
	}

	private void buildIndex() {
		valueIndex = new Hashtable<Integer, Integer>();
		for (int i = 0; i < patternCodes.length; i++)
			valueIndex.put(patternCodes[i], i);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int validLength(int length) {
		// Only a 7-element run, which holds one digit, is accepted.
		if (length == 7)
			return 1;
		return -1;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasChecksum() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getLeftMargin() {
		return 1;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getRightMargin() {
		return 1;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean isValidStart(int lineWidth, int[] widths, int pos,
			int len) {
		// Requires a preceding space wider than half the block (unless pos is 1) and a following
		// element wider than half the block (unless pos is the last possible start).
		return (pos == 1 || len < widths[pos - 1] * quietZoneRatio)
				&& (pos == lineWidth - 8 || widths[pos + 7] > len / 2);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected int decodeLeft(int row, int binLen, int error, int[] widths,
			int pos, int width, int x, int len, int best) {

		int leftD = lookupPattern(widths, pos, 7, 12);
		if (leftD != -1) {
			// The single digit is offered as both a left-edge and a right-edge candidate, because
			// this symbol has no separate end block.
			addCandidate(row, binLen, widths, pos, 7, width, leftD, true,
					x);

			if (len < best)
				best = len;

			addCandidate(row, binLen, widths, pos, 7, width, leftD, false,
					x);

			if (len < best)
				return len;
		}

		return best;

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean isValidEnd(int lineWidth, int[] widths, int pos, int len) {
		// Right-edge scanning never accepts a position.
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected int decodeRight(int row, int binLen, int error, int[] widths,
			int pos, int width, int x, int len, int best,
			int unused) {

		return best;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected int[] nextPosition(int[] widths, int pos, int len, int x) {
		// Moves two elements while keeping len the sum of the 7-element window.
		len -= widths[pos] + widths[pos + 1];
		pos += 2;
		len += widths[pos + 5] + widths[pos + 6];

		return new int[] { pos, len, x };
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void decodeRow(int lineWidth, int[] widths, DecodeSink sinkL,
			DecodeSink sinkR) {
		int leftDigit = lookupPattern(widths, 0, 7, 12);
		if (leftDigit == -1)
			return;

		ArrayList<Integer> digits = new ArrayList<Integer>(1);
		digits.add(leftDigit);

		reportDigits(digits, sinkL, sinkR);
	}

	private int lookupPattern(int[] widths, int pos, int count, int modules) {
		int len = 0;
		for (int i = 0; i < count; i++)
			len += widths[pos + i];

		// Rejects any block whose total width is under 40.
		if (len < 40)
			return -1;

		int sampleWidth = len / (count - 1);
		int code = 0;
		// For example, widths 8,8,15,8,8,15,8 sum to 70, so sampleWidth is 70 / 6 = 11 and the
		// code is 1121121.
		for (int i = 0; i < count; i++) {
			code *= 10;

			if (widths[pos + i] < sampleWidth / 4
					|| widths[pos + i] > sampleWidth * 4)
				return -1;

			if (widths[pos + i] <= sampleWidth)
				code++;
			else
				code += 2;
		}

		if (valueIndex.containsKey(code))
			return valueIndex.get(code);

		return -1;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String encodeText(String text) {
		// Uses the first char of text as an index into symbols[0] and prefixes symbols[1].
		return symbols[1] + symbols[0].charAt(text.charAt(0));
	}
}
