/*
 * Decodes a barcode whose digits come in interleaved pairs, where the bars of each block carry one
 * digit and the spaces carry the other. decodeRow reads a 14-element start block holding the first
 * pair, then 10-element middle blocks, then a 13-element end block, and passes the collected
 * digits to reportDigits. decodeLeft and decodeRight give the scanning base class candidate digits
 * at either edge, and nextPosition slides the 14-element window they test. Every block goes
 * through decodeDigits, which packs two digits into one int and reuses the instance's bits and
 * widths scratch arrays on each call.
 */
package com.fennovex.barcodereader.inner;

import java.util.ArrayList;
import java.util.Hashtable;

public class InterleavedDigitReader extends LinearBarcodeReader {
	private boolean checksum;

	/**
	 * One flag per element of the block being decoded: '1' for wide, '0' for narrow; sized for the
	 * 14-element start block, the largest block.
	 */
	private char[] bits = new char[14];
	private char[] leftBits = new char[5];
	private char[] rightBits = new char[5];

	/**
	 * Copy of the block's widths that decodeDigits overwrites with -1 as it picks the widest
	 * elements, so the caller's array stays untouched.
	 */
	private int[] widths = new int[14];

	private static String[] patterns;
	/**
	 * Maps a five-flag pattern string to its index in patterns, which is the digit value.
	 */
	private static Hashtable<String, Integer> charIndex;

	/**
	 * Reused for every row and cleared only once a row's start block decodes.
	 */
	private ArrayList<Integer> digits = new ArrayList<Integer>();

	static {
	    String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
	    String[] decoded = new String[encoded.length];
	    for (int n = 0; n < encoded.length; n++)
	      decoded[n] = decode(encoded[n]);
	    patterns = decoded;
	    charIndex = new Hashtable<String, Integer>();
	    for (int i = 0; i < patterns.length; i++)
	      charIndex.put(patterns[i], i);
	}

	/**
	 * XORs each character with a repeating five-value key.
	 */
	private static String decode(String s) {
		int[] key = { 36, 52, 48, 70, 37 };
		char[] chars = s.toCharArray();
		for (int n = 0; n < chars.length; n++)
			chars[n] = (char) (chars[n] ^ key[n % 5]);
		return new String(chars).intern();
	}

	public InterleavedDigitReader(boolean checksum, float tolerance) {
		this.checksum = checksum;

		startElementCount = 14;
		symbologyId = 6;
		quietZoneRatio = 2;

		initialize(tolerance);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int validLength(int length) {
		// Accepts element counts of 7 plus a multiple of 10, at least 17, and returns half the
		// element count minus 7; for example 17 gives 2 and 27 gives 4, while 22 is rejected.
		if (length < 17)
			return -1;

		if (length % 10 != 7)
			return -1;

		return (length - 7) / 5;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasChecksum() {
		return checksum;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int checkIndex(String code) {
		if (!checksum)
			return -1;

		return code.length() - 1;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getLeftMargin() {
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getRightMargin() {
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean isValidStart(int lineWidth, int[] widths, int pos,
			int len) {
		// Needs 14 elements after pos, a preceding space wider than half the block (unless pos is
		// 1), and a following element narrower than half the block.
		return pos < lineWidth - 14 && (pos == 1 || len < widths[pos - 1] * quietZoneRatio)
				&& widths[pos + 14] < len / 2;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected int decodeLeft(int row, int binLen, int error, int[] widths,
			int pos, int width, int x, int len, int best) {

		int code = decodeDigits(widths, pos, 14, 18, len, 256, 511);
		if (code == -1)
			return best;

		// code - 256 equals bar digit * 16 + space digit, so 311 gives 55 / 16 = 3; a value of 10
		// marks an ambiguous bar digit and is skipped.
		int leftDigit = (code - 256) / 16;
		if (leftDigit < 10) {
			addCandidate(row, binLen, widths, pos, 14, width, leftDigit, true,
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
		// The last element of the 13-element window is left out of the width that is compared with
		// the neighbours.
		int remaining = len - widths[pos + 13];
		return widths[pos - 1] < remaining / 2
				&& (pos == lineWidth - 14 || remaining < widths[pos + 13]
						* quietZoneRatio);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected int decodeRight(int row, int binLen, int error, int[] widths,
			int pos, int width, int x, int len, int best,
			int unused) {

		int code = decodeDigits(widths, pos, 13, 18, len
				- widths[pos + 13], 512, 767);
		if (code == -1)
			return best;

		// % 16 takes the space digit of the end block, as / 16 took the bar digit at the start.
		int rightDigit = (code - 512) % 16;
		if (rightDigit < 10) {
			addCandidate(row, binLen, widths, pos, 13, width, rightDigit,
					false, x);

			if (len < best)
				return len;
		}

		return best;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected int[] nextPosition(int[] widths, int pos, int len, int x) {
		// Moves two elements (one bar, one space) while keeping len the sum of the 14-element
		// window: the two leaving widths are subtracted and the two entering at pos + 12 and pos +
		// 13 are added.
		len -= widths[pos] + widths[pos + 1];
		pos += 2;
		len += widths[pos + 12] + widths[pos + 13];

		return new int[] { pos, len, x };
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void decodeRow(int lineWidth, int[] widths, DecodeSink sinkL,
			DecodeSink sinkR) {
		// A len of -1 makes decodeDigits sum the widths itself.
		int left = decodeDigits(widths, 0, 14, 18, -1, 256, 511);
		if (left < 256 || left >= 512)
			return;

		digits.clear();

		left -= 256;
		// For example, left = 311 - 256 = 55 splits into 3 and 7.
		int leftT = left / 16;
		int leftU = left % 16;
		// a digit value of 10 marks a pattern without a unique match
		if (leftT == 10)
			leftT = 65535;
		digits.add(leftT);
		if (leftU == 10)
			leftU = 65535;
		digits.add(leftU);

		int offset = 14;

		// Reads 10-element middle blocks of 14 modules while more than 13 elements remain; any
		// failed block drops the whole row.
		while (lineWidth - offset > 13) {
			int r = decodeDigits(widths, offset, 10, 14,
					-1, 0, 255);
			if (r < 0 || r >= 256)
				return;

			int leftD = r / 16;
			int rightD = r % 16;

			if (leftD == 10)
				leftD = 65535;
			digits.add(leftD);
			if (rightD == 10)
				rightD = 65535;
			digits.add(rightD);

			offset += 10;
		}

		// The end block is read, and digits reported, only when exactly 13 elements remain.
		if (lineWidth - offset == 13) {
			int right = decodeDigits(widths, offset, 13, 18, -1, 512, 767);
			if (right < 512 || right >= 768)
				return;

			right -= 512;
			int rightT = right / 16;
			int rightU = right % 16;

			if (rightT == 10)
				rightT = 65535;
			digits.add(rightT);
			if (rightU == 10)
				rightU = 65535;
			digits.add(rightU);

			reportDigits(digits, sinkL, sinkR);
		}

	}

	/**
	 * Gives weight 3 to every second character counting back from the check and weight 1 to the
	 * others, using raw char values; with values 1,2,3,4,5 and check c, 9 * 3 + 6 + c must be a
	 * multiple of 10, so c is 7.
	 */
	private boolean checksumValid(String code) {
		int accum1 = 0;
		int accum2 = 0;
		char check = code.charAt(code.length() - 1);

		for (int i = code.length() - 2; i >= 0; i -= 2)
			accum1 += code.charAt(i);

		for (int i = code.length() - 3; i >= 0; i -= 2)
			accum2 += code.charAt(i);

		if ((accum1 * 3 + accum2 + check) % 10 != 0)
			return false;
		return true;
	}

	private int decodeDigits(int[] widths, int pos, int count, int modules,
			int len, int minValue, int maxValue) {

		if (len == -1) {
			len = 0;
			for (int i = 0; i < count; i++)
				len += widths[pos + i];
		}

		// Sets sampleWidth to 1.5 module widths; for example len 180 over 18 modules gives 15, so
		// elements narrower than 5 or wider than 60 reject the block.
		int sampleWidth = (len * 3) / (modules * 2);

		for (int i = 0; i < count; i++) {
			if (widths[pos + i] < sampleWidth / 3)
				return -1;

			if (widths[pos + i] > sampleWidth * 4)
				return -1;
		}

		for (int i = 0; i < count; i++) {
			this.widths[i] = widths[pos + i];
			bits[i] = '0';
		}

		// The end block has one more wide bar than the other blocks, in its end pattern.
		int maxCount = (count == 13) ? 3 : 2;

		int max = 0;
		int maxIndex = 0;

		// Marks the widest bars (even indexes) as wide one by one; when the loop ends, max holds
		// the narrowest width that was marked.
		for (int i = 0; i < maxCount; i++) {
			maxIndex = 0;
			max = 0;
			for (int j = 0; j < count; j += 2) {
				if (this.widths[j] > max) {
					max = this.widths[j];
					maxIndex = j;
				}
			}
			this.widths[maxIndex] = -1;
			bits[maxIndex] = '1';
		}

		// If an unmarked bar has that same width, wide and narrow can't be told apart, so the bar
		// digit becomes 10.
		boolean leftTied = false;

		for (int j = 0; j < count; j += 2)
			if (this.widths[j] == max) {
				leftTied = true;
				break;
			}

		for (int i = 0; i < 2; i++) {
			maxIndex = 0;
			max = 0;
			for (int j = 1; j < count; j += 2) {
				if (this.widths[j] > max) {
					max = this.widths[j];
					maxIndex = j;
				}
			}
			this.widths[maxIndex] = -1;
			bits[maxIndex] = '1';
		}

		boolean rightTied = false;

		for (int j = 1; j < count; j += 2)
			if (this.widths[j] == max) {
				rightTied = true;
				break;
			}

		// A start block's first four elements must all be narrow and are then dropped; an end
		// block's last three must be wide, narrow, narrow.
		if (count == 14) {
			for (int i = 0; i < 4; i++)
				if (bits[i] != '0')
					return -1;
			for (int i = 4; i < 14; i++)
				bits[i - 4] = bits[i];
		} else if (count == 13)
			if (bits[10] != '1' || bits[11] != '0' || bits[12] != '0')
				return -1;

		// Splits the interleaved flags: even elements form the bar digit and odd elements the
		// space digit.
		for (int i = 0; i < 10; i += 2) {
			leftBits[i / 2] = bits[i];
			rightBits[i / 2] = bits[i + 1];
		}

		String left = new String(leftBits);
		String right = new String(rightBits);

		int leftD = 0;
		int rightD = 0;

		if (leftTied)
			leftD = 10;
		else {
			if (!charIndex.containsKey(left))
				return -1;

			leftD = charIndex.get(left);
		}

		if (rightTied)
			rightD = 10;
		else {
			if (!charIndex.containsKey(right))
				return -1;

			rightD = charIndex.get(right);
		}

		// For example, digits 3 and 7 give 55, then 311 for a start block or 567 for an end block.
		int result = leftD * 16 + rightD;

		if (count == 14)
			result += 256;
		else if (count == 13)
			result += 512;

		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String encodeText(String text) {
		// Returns null when checksums are enabled and the text fails checksumValid.
		if (checksum && !checksumValid(text))
			return null;

		String out = "";
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Adds 48 to each char, which turns values 0 to 9 into '0' to '9'.
			out += (char) (c + 48);
		}

		return out;
	}
}
