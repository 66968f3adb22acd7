/*
 * Assembles the DER bytes of a detached CMS signature. The constructor fixes the certificate chain
 * and digest method, setExternalDigest supplies the signature value computed elsewhere, and
 * getEncodedData then combines both with the content digest and signing time into one SignedData
 * wrapped in a ContentInfo. setExternalDigest must be called before getEncodedData, because the
 * stored value goes into the signer info as it is.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.digitalsignatures.PdfContentDigestMethod;

import java.io.IOException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.List;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.cms.SignedData;
import org.bouncycastle.asn1.cms.SignerIdentifier;
import org.bouncycastle.asn1.cms.SignerInfo;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.joda.time.DateTime;

/**
 * A detached CMS SignedData: the certificates (signer first), one signer whose signed attributes are
 * those of {@link PdfSignatureWriter#buildCmsAttributes}, and the signature made over them elsewhere.
 */
public class CmsSignedDataBuilder {
    /**
     * The chain in order; element 0 is taken as the signer, so the list must not be empty or
     * get(0) throws.
     */
    private final List<? extends X509Certificate> certificates;
    private final PdfContentDigestMethod digestMethod;
    /**
     * Null until setExternalDigest is called.
     */
    private byte[] externalDigest;

    public CmsSignedDataBuilder(List<? extends X509Certificate> certificates, PdfContentDigestMethod digestMethod) {
        this.certificates = certificates;
        this.digestMethod = digestMethod;
    }

    /** the signature value over the signed attributes */
    public void setExternalDigest(byte[] externalDigest) {
        this.externalDigest = externalDigest;
    }

    /** the DER encoding, for the content digest {@code digest} signed at {@code signingTime} */
    public byte[] getEncodedData(byte[] digest, DateTime signingTime) throws IOException, CertificateEncodingException {
        // One identifier serves both the SignerInfo digest algorithm and the SignedData
        // digest-algorithm set, so the two always agree.
        AlgorithmIdentifier digestAlgorithm = new AlgorithmIdentifier(digestOid(), DERNull.INSTANCE);
        ASN1EncodableVector certs = new ASN1EncodableVector();
        for (X509Certificate c : certificates) {
            // Each certificate is re-parsed from its encoding into the ASN.1 form the certificate
            // set needs; one that cannot be encoded ends the call with
            // CertificateEncodingException.
            certs.add(Certificate.getInstance(c.getEncoded()));
        }
        X509Certificate signer = certificates.get(0);
        SignerIdentifier sid = new SignerIdentifier(new IssuerAndSerialNumber(
                X500Name.getInstance(signer.getIssuerX500Principal().getEncoded()), signer.getSerialNumber()));
        String keyAlgorithm = signer.getPublicKey().getAlgorithm();
        // The signature algorithm comes from the key algorithm name: exactly "DSA" gives id-dsa,
        // any name starting with "EC" (such as "EC" or "ECDSA") gives id-ecPublicKey, and
        // everything else falls back to rsaEncryption.
        ASN1ObjectIdentifier keyOid = keyAlgorithm.equals("DSA") ? X9ObjectIdentifiers.id_dsa
                : keyAlgorithm.startsWith("EC") ? X9ObjectIdentifiers.id_ecPublicKey : PKCSObjectIdentifiers.rsaEncryption;
        SignerInfo signerInfo = new SignerInfo(sid, digestAlgorithm,
                PdfSignatureWriter.buildCmsAttributes(digest, signingTime, null, null),
                new AlgorithmIdentifier(keyOid, DERNull.INSTANCE), new DEROctetString(externalDigest), null);
        // The encapsulated content is of type data with no content, which makes the signature
        // detached; no CRL set is included.
        SignedData signedData = new SignedData(new DERSet(digestAlgorithm), new ContentInfo(CMSObjectIdentifiers.data, null),
                new DERSet(certs), null, new DERSet(signerInfo));
        return new ContentInfo(CMSObjectIdentifiers.signedData, signedData).getEncoded("DER");
    }

    /**
     * Any digest method other than SHA1, SHA384 or SHA512 maps to SHA-256.
     */
    private ASN1ObjectIdentifier digestOid() {
        switch (digestMethod) {
        case SHA1:
            return OIWObjectIdentifiers.idSHA1;
        case SHA384:
            return NISTObjectIdentifiers.id_sha384;
        case SHA512:
            return NISTObjectIdentifiers.id_sha512;
        default:
            return NISTObjectIdentifiers.id_sha256;
        }
    }
}
