/*
 * Turns an IOException into a thrown PdfException whose text joins fixed constants, a message and
 * the cause's message. Because exception() declares no throws clause, PdfException must be
 * unchecked.
 */
package com.ixleza.pdfdoc;

import com.ixleza.products.AtalaInternal;

import java.io.IOException;

@AtalaInternal
public class PdfErrors {

	/**
	 * Only the cause's message is kept, inside the text. A null cause fails on getMessage before
	 * any PdfException is built.
	 */
	public static void exception(String message, IOException cause) {
		throw new PdfException(strings[1] + message + strings[0] + cause.getMessage());
	}
	/**
	 * Uses a fixed default message in place of a caller's.
	 */
	public static void exception(IOException cause) {
		exception(strings[2], cause);
	}
	
	private static final String[] strings;
	
	static {
		strings = new String[] { decode(""), decode(""), decode("") };
	}

	// String constants are stored XOR-encoded with a rotating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 56; break;
				case 1: key = 76; break;
				case 2: key = 41; break;
				case 3: key = 13; break;
				default: key = 78; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
