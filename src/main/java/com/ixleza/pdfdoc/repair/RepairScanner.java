/*
 * Adds two stream moves to the tokenizer for use during repair: seeking relative to the current
 * position, and skipping to just past the end of the current line.
 */
package com.ixleza.pdfdoc.repair;

import com.ixleza.pdfdoc.midlevel.PdfTokenizer;

import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/** A tokenizer with the extra moves that the repair code needs. */
public class RepairScanner extends PdfTokenizer {
    public RepairScanner(ImageInputStream input) {
        super(input);
    }

    public final void seekRelative(long delta) throws IOException {
        getStream().seek(getStream().getStreamPosition() + delta);
    }

    /** moves past the rest of the line (CR, LF or CRLF) and returns the new position */
    public final long scanThroughNextNewline() throws IOException {
        ImageInputStream in = getStream();
        int c;
        // The loop has an empty body because its condition does the reading; it stops at end of
        // stream or at the first CR or LF.
        while ((c = in.read()) >= 0 && c != '\n' && c != '\r') {
        }
        // After a CR, one more byte is read so that the LF of a CRLF pair is consumed as well; if
        // that byte is anything else, the read is undone so the next token starts on it.
        if (c == '\r' && in.read() != '\n') {
            seekRelative(-1);
        }
        return in.getStreamPosition();
    }
}
