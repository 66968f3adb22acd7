/*
 * Bundles the inputs of a CMS signature: the certificate chain, the digest to hash with and the
 * private key that signs.
 */
package com.ixleza.pdfdoc.digitalsignatures;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.List;

/** What a CMS signature is made with: the signer's certificate chain (signer first), hash and key. */
public class CmsInformation {
    /**
     * The caller's list itself is kept, not a copy, so later changes to it show through
     * getCertificates.
     */
    private final List<X509Certificate> certificates;
    private final PdfContentDigestMethod contentDigestMethod;
    /**
     * Held as given; nothing here checks it against the first certificate.
     */
    private final PrivateKey signerPrivateKey;

    public CmsInformation(List<X509Certificate> certificates, PdfContentDigestMethod contentDigestMethod,
            PrivateKey signerPrivateKey) {
        this.certificates = certificates;
        this.contentDigestMethod = contentDigestMethod;
        this.signerPrivateKey = signerPrivateKey;
    }

    public final List<X509Certificate> getCertificates() {
        return certificates;
    }

    public final PdfContentDigestMethod getContentDigestMethod() {
        return contentDigestMethod;
    }

    public final PrivateKey getSignerPrivateKey() {
        return signerPrivateKey;
    }
}
