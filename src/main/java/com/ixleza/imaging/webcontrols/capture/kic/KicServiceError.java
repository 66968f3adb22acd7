/*
 * Checked exception whose message is a fixed prefix followed by the caller's text.
 */
package com.ixleza.imaging.webcontrols.capture.kic;

public class KicServiceError extends Exception {

	private static final long serialVersionUID = 1L;

	private static final int[] DEOB = {32, 110, 20, 56, 127};

	/**
	 * The prefix is computed once at class load; DEOB is declared above it so it is ready when
	 * decode runs.
	 */
	private	static final String	MESSAGE_PREFIX = decode("");
			
	public KicServiceError(String errorMessage) {
		super(MESSAGE_PREFIX + errorMessage);
	}

	// Decodes an obfuscated string literal
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ DEOB[i % DEOB.length]);
		}
		return new String(chars).intern();
	}
}
