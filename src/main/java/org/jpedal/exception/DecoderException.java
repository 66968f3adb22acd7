/*
 * Checked exception carrying only a message, thrown by TextExtractor for bad pages or read
 * failures.
 */
package org.jpedal.exception;

/**
 * thrown when the text of a page cannot be read
 */
public class DecoderException extends Exception {

    private static final long serialVersionUID = 1L;

    public DecoderException(String message) {
        super(message);
    }
}
