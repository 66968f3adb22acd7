/*
 * Reads the page count and repair options of the loaded document held by a signer.
 */
package com.ixleza.pdfdoc;

import com.ixleza.pdfdoc.digitalsignatures.PdfDocumentSigner;

/** A document being signed: the loaded document it signs. */
class PdfSignerAdapter extends PdfDocumentAdapter {
    PdfSignerAdapter(PdfDocumentSigner signer) {
        // The document is taken from the signer once, when the adapter is built.
        super(signer.getDocument());
    }
}
