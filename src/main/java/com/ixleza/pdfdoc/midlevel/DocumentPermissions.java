/*
 * Holds the signature dictionary given as /DocMDP; it stays null until setDocMDP is called.
 */
package com.ixleza.pdfdoc.midlevel;

/** The /Perms dictionary of a catalog. */
public class DocumentPermissions extends PdfDictionaryObject {
    private SignatureDictionary docMDP;

    @PdfProperty
    public final SignatureDictionary getDocMDP() {
        return docMDP;
    }

    public final void setDocMDP(SignatureDictionary docMDP) {
        this.docMDP = docMDP;
    }
}
