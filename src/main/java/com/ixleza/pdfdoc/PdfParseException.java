package com.ixleza.pdfdoc;

/**
 * Parse exception class.
 */
public class PdfParseException extends PdfException {
	private static final long serialVersionUID = 1L;

	public PdfParseException() {
		super(defaultMessage);
	}

	/**
	 * Initializes a new instance of the PdfParseException class.
	 * 
	 * @param message
	 *            The message that describes the error.
	 */
	public PdfParseException(String message) {
		super(message);
	}

	private static final String defaultMessage;
	static {
		// The message is decoded with a repeating five-character XOR key.
		char[] cArray = "".toCharArray();
		for (int ii = 0; ii < cArray.length; ii++) {
			char c;
			switch (ii % 5) {
			case 0:
				c = '\u0011';
				break;
			case 1:
				c = '5';
				break;
			case 2:
				c = '\u0011';
				break;
			case 3:
				c = '|';
				break;
			default:
				c = 'c';
				break;
			}
			cArray[ii] = (char) (cArray[ii] ^ c);
		}
		defaultMessage = new String(cArray).intern();
	}
}
