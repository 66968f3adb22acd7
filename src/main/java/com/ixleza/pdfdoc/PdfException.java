/*
 * An unchecked exception, so SDK methods that throw it need not declare it.
 */
package com.ixleza.pdfdoc;

/** Base of the errors of the PDF document SDK. */
public class PdfException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public PdfException(String message) {
		super(message);
	}
}
