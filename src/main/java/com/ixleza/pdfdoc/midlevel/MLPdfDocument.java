/*
 * Opens a PDF from an image input stream and parses it inside the constructor.
 */
package com.ixleza.pdfdoc.midlevel;

import javax.imageio.stream.ImageInputStream;

/** A PDF file read from a stream, opened as it is constructed. */
public class MLPdfDocument extends PdfDocument {
    public MLPdfDocument(ImageInputStream stream, String password) {
        super(stream, null);
        // The single password is used as both the user and the owner password.
        parse(password, password);
    }

    public MLPdfDocument(ImageInputStream stream) {
        // With no password, both passwords are null.
        this(stream, null);
    }
}
