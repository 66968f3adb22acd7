/*
 * Adapts a signature writer to the deferred-task handler interface: when the task runs with the
 * document writer, it asks the signature to complete its hash.
 */
package com.ixleza.pdfdoc.midlevel;

import java.io.IOException;

/** Fills in a signature once the whole file is written. */
public class SignatureHashCompleter implements DeferredTask.Handler {
    private final PdfSignatureWriter signature;

    public SignatureHashCompleter(PdfSignatureWriter signature) {
        this.signature = signature;
    }

    public void run(PdfDocumentWriter writer) throws IOException {
        signature.completeWritingHash(writer);
    }
}
