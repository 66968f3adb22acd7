package com.ixleza.pdfdoc;

/**
 * Represents a page reference by zero-based index.
 */
public class PdfIndexedPageReference extends PdfPageReference {
	@Override
	public PdfPageReferenceType getReferenceType() {
		return PdfPageReferenceType.INDEXED;
	}

	/**
	 * Initializes a new instance of the PdfIndexedPageReference class.
	 */
	public PdfIndexedPageReference(int index) {
		setPageIndex(index);
	}

	private int pageIndex;

	/**
	 * Gets or sets the zero-based index of the page in the document.
	 */
	public final int getPageIndex() {
		return pageIndex;
	}

	public final void setPageIndex(int value) {
		if (value < 0) {
			throw new IllegalArgumentException(message);
		}

		pageIndex = value;
	}

	private static final String message;
	static {
		// The message is decoded with a repeating five-character XOR key.
		char[] cArray = "".toCharArray();
		for (int ii = 0; ii < cArray.length; ii++) {
			char c;
			switch (ii % 5) {
			case 0:
				c = 'Z';
				break;
			case 1:
				c = '(';
				break;
			case 2:
				c = '\t';
				break;
			case 3:
				c = '/';
				break;
			default:
				c = '#';
				break;
			}
			cArray[ii] = (char) (cArray[ii] ^ c);
		}
		message = new String(cArray).intern();
	}
}
