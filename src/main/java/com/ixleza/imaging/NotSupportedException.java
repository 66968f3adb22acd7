/*
 * Unchecked exception carrying only a message, for an unsupported request.
 */
package com.ixleza.imaging;

public class NotSupportedException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public NotSupportedException(String message) {
        super(message);
    }
}
