/*
 * Unchecked exception that carries only a message, with no constructor taking a cause.
 */
package com.ixleza.ocr;

/** An error of the OCR engine or of its output. */
public class OcrException extends RuntimeException {
    public OcrException(String message) {
        super(message);
    }
}
