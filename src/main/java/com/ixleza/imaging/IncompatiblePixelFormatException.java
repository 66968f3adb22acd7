/*
 * Unchecked exception carrying only a message, for an incompatible pixel format.
 */
package com.ixleza.imaging;

public class IncompatiblePixelFormatException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public IncompatiblePixelFormatException(String message) {
        super(message);
    }
}
