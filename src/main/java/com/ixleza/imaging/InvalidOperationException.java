/*
 * Unchecked exception carrying only a message, for an invalid operation.
 */
package com.ixleza.imaging;

public class InvalidOperationException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public InvalidOperationException(String message) {
        super(message);
    }
}
