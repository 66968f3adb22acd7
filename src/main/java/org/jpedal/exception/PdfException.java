/*
 * Checked exception carrying only a message, with no cause attached to it.
 */
package org.jpedal.exception;

/**
 * thrown when a PDF cannot be opened or decoded
 */
public class PdfException extends Exception {

    private static final long serialVersionUID = 1L;

    public PdfException(String message) {
        super(message);
    }
}
