/*
 * Pairs a handler with the writer it will run against; the writer is fixed when the task is built,
 * and run is package-private, so only code in this package starts the work.
 */
package com.ixleza.pdfdoc.midlevel;

import java.io.IOException;

/** Work that must wait until the document has been written, such as filling in a signature. */
public class DeferredTask<T extends DeferredTask.Handler> {
    /** the work itself */
    public interface Handler {
        void run(PdfDocumentWriter writer) throws IOException;
    }

    private final T handler;
    private final PdfDocumentWriter writer;

    public DeferredTask(T handler, PdfDocumentWriter writer) {
        this.handler = handler;
        this.writer = writer;
    }

    final void run() throws IOException {
        handler.run(writer);
    }
}
