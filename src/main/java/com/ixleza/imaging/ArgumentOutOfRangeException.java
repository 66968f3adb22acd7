/*
 * Unchecked error for an argument outside its range, such as a frame number.
 */
package com.ixleza.imaging;

public class ArgumentOutOfRangeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ArgumentOutOfRangeException(String message) {
        super(message);
    }
}
