package com.ixleza.pdfdoc.midlevel;

/** Builds a content stream; the writer registers the stream it fills, so both share one reference. */
public class ContentStreamWriter {
    private final PdfStream deferredStream = new PdfStream();

    public Object getDeferredStream() {
        return deferredStream;
    }
}
