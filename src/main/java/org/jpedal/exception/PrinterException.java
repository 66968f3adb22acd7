/*
 * Checked exception carrying only a message, with no cause attached to it.
 */
package org.jpedal.exception;

/**
 * thrown when the printer asked for cannot be found
 */
public class PrinterException extends Exception {

    private static final long serialVersionUID = 1L;

    public PrinterException(String message) {
        super(message);
    }
}
