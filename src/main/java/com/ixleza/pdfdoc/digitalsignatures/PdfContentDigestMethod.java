/*
 * Maps each digest choice to a hash name string; for example, SHA256 gives "SHA256".
 */
package com.ixleza.pdfdoc.digitalsignatures;

/** The hash a signature is computed with. */
public enum PdfContentDigestMethod {
    SHA1("SHA1"), SHA256("SHA256"), SHA384("SHA384"), SHA512("SHA512");

    /**
     * The name is exactly the string written in each constant, without a hyphen.
     */
    private final String hashName;

    PdfContentDigestMethod(String hashName) {
        this.hashName = hashName;
    }

    public String getHashName() {
        return hashName;
    }
}
