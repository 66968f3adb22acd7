/*
 * Carries the JPX codec's quality setting and rejects negative values at construction, using a
 * message decoded once when the class loads.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.images;

public class PdfJpxImageCodecDetails extends PdfImageCodecDetails {
	public PdfJpxImageCodecDetails(double quality) {
		super();
		// Zero is accepted: only values below 0.0 throw, and there is no upper bound.
		if (quality < 0.0)
			throw new IllegalArgumentException(message);

		setQuality(quality);
	}

	private double quality;

	public final double getQuality() {
		return quality;
	}

	private final void setQuality(double value) {
		quality = value;
	}

	private static final String message;

	static {
		message = decodeString("");
	}

	// A string of one character is decoded once before the length is checked
	private static String decodeString(String encoded) {
		// XORs each character with the key keyAt gives for its position modulo 5, then interns the
		// result.
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int index = 0;
		if (length == 1) {
			chars[index] = (char) (chars[index] ^ keyAt(index));
			index++;
		}
		while (index < length) {
			chars[index] = (char) (chars[index] ^ keyAt(index));
			index++;
		}
		return new String(chars).intern();
	}

	private static int keyAt(int index) {
		switch (index % 5) {
			case 0:
				return 11;
			case 1:
				return 114;
			case 2:
				return 121;
			case 3:
				return 84;
			default:
				return 104;
		}
	}
}
