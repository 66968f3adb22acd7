/*
 * A checked IOException with a message, so callers that handle IOException also catch
 * malformed-data errors.
 */
package com.ixleza.imaging.codec;

import java.io.IOException;

/**
 * Thrown when image data is malformed or cannot be handled by a codec.
 */
public class CodecException extends IOException {
    private static final long serialVersionUID = 1L;

    public CodecException(String message) {
        super(message);
    }
}
