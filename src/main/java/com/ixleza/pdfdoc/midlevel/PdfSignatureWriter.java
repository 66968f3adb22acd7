/*
 * Writes a PDF signature dictionary in two passes, first leaving placeholders and later filling
 * them in. When the dictionary is written, writeSignaturePlaceholder reserves a zero-filled value
 * between '<' and '>' and records its stream offsets. writeCustomProperty prints the byte-range
 * entry with its final number left open. A deferred task is then registered, and
 * completeWritingHash patches that number, signs the bytes outside the placeholder and overwrites
 * the placeholder with the CMS data. computeSignature builds that data from the BaseSignature's
 * certificates, digest method and private key, with the signed attributes from
 * buildSignedAttributes.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.digitalsignatures.BaseSignature;
import com.ixleza.pdfdoc.digitalsignatures.PdfContentDigestMethod;
import com.ixleza.pdfdoc.internals.DigestAlgorithm;
import com.ixleza.pdfdoc.internals.DigestHelper;
import com.ixleza.pdfdoc.internals.PdfSigner;
import com.ixleza.products.AtalaInternal;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.imageio.stream.ImageInputStream;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.DEREnumerated;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTCTime;
import org.bouncycastle.asn1.ocsp.OCSPObjectIdentifiers;
import org.bouncycastle.jce.provider.X509CertParser;
import org.bouncycastle.jce.provider.X509CertificateObject;
import org.bouncycastle.x509.util.StreamParsingException;
import org.joda.time.DateTime;

@AtalaInternal
public class PdfSignatureWriter extends SignatureDictionary
{
    /**
     * Offsets in the base stream recorded by writeSignaturePlaceholder: the hex fields bound the
     * placeholder text, the token fields also include '<' and '>', and contentsTokenEnd is always
     * contentsHexEnd plus one.
     */
    long contentsHexStart;
    long contentsHexLength;
    long contentsHexEnd;
    /**
     * Stream offset where the last byte-range number is printed once the total file length is
     * known.
     */
    long byteRangeValuePos;
    /**
     * Size in bytes of the zero buffer written as the placeholder; a final signature longer than
     * this is rejected.
     */
    int contentsReservedSize;
    BaseSignature signature;
    long contentsTokenStart;
    long contentsTokenEnd;
    /**
     * Defaults to construction time but is replaced by the document writer's signing time in
     * writeProperties, so the trial and final signatures share one time value.
     */
    DateTime signingTime;

    private static final String[] strings;

    // decodes the class's string table
    static
    {
        int[] key = {121, 122, 125, 98, 46};
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] s = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            s[i] = decode(encoded[i], key);
        }
        strings = s;
    }

    private static String decode(String text, int[] key)
    {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            chars[i] ^= key[i % 5];
        }
        return new String(chars).intern();
    }

    public PdfSignatureWriter(BaseSignature baseSignature)
    {
        this.signature = baseSignature;
        this.signingTime = DateTime.now();
    }

    @Override
    protected void writeProperties(ObjectReference objectReference, PdfDocumentWriter pdfDocumentWriter) throws IOException
    {
        // The time is read before the placeholder is sized so that the trial signature and the
        // final one encode the same signing time.
        this.signingTime = pdfDocumentWriter.getSigningTime();
        setM(this.signingTime);
        writeSignaturePlaceholder(objectReference, pdfDocumentWriter);
        super.writeProperties(objectReference, pdfDocumentWriter);
        // The deferred task holds this writer so the placeholders can be patched once everything
        // after the dictionary has been written.
        pdfDocumentWriter.getCloneServices().registerDeferredTask(new DeferredTask<>(new SignatureHashCompleter(this), pdfDocumentWriter));
    }

    private void writeSignaturePlaceholder(ObjectReference objectReference, PdfDocumentWriter pdfDocumentWriter) throws IOException
    {
        try
        {
            // Encryption is suspended so the placeholder bytes reach the stream unchanged and can
            // be overwritten in place later; finally resumes it even when writing fails.
            pdfDocumentWriter.suspendEncryption();
            ObjectWriter.writeName(strings[15], objectReference, pdfDocumentWriter);
            byte[] source = new byte[1024];
            // The size is found by signing a 1024-byte dummy buffer for real and adding 8 bytes of
            // slack, so it follows the actual certificate chain and key.
            this.contentsReservedSize = 8 + computeSignature(source, new ByteArrayImageInputStream(source)).length;
            byte[] signatureBytes = new byte[this.contentsReservedSize];
            // Each flush before reading getStreamPosition makes the recorded offset include
            // everything printed so far.
            pdfDocumentWriter.getWriter().flush();
            this.contentsTokenStart = pdfDocumentWriter.getWriter().getBaseStream().getStreamPosition();
            pdfDocumentWriter.getWriter().print('<');
            pdfDocumentWriter.getWriter().flush();
            this.contentsHexStart = pdfDocumentWriter.getWriter().getBaseStream().getStreamPosition();
            String pdfString = PdfStringFormatter.toPdfString(signatureBytes, false);
            pdfDocumentWriter.getWriter().print(pdfString);
            pdfDocumentWriter.getWriter().flush();
            this.contentsHexEnd = pdfDocumentWriter.getWriter().getBaseStream().getStreamPosition();
            // contentsHexLength is the width of the placeholder text, for example 1001 to 5001
            // gives 4000.
            this.contentsHexLength = this.contentsHexEnd - this.contentsHexStart;
            pdfDocumentWriter.getWriter().print('>');
            pdfDocumentWriter.getWriter().flush();
            this.contentsTokenEnd = pdfDocumentWriter.getWriter().getBaseStream().getStreamPosition();
            pdfDocumentWriter.getWriter().println();
        }
        finally
        {
            pdfDocumentWriter.resumeEncryption();
        }
    }

    @Override
    protected boolean isPropertyCustomStreamed(String name, FieldProperties fieldProperties)
    {
        try
        {
            // This one entry is handled by writeCustomProperty; all other names fall back to the
            // base class.
            return strings[2].equals(name) ? true : super.isPropertyCustomStreamed(name, fieldProperties);
        }
        catch (PdfException x)
        {
            throw x;
        }
    }

    @Override
    protected boolean writeCustomProperty(String entryName, Object fieldValue, FieldProperties fieldProperties, HashMap<String, PdfValue> propMap, ObjectReference objectReference, PdfDocumentWriter pdfDocumentWriter) throws IOException
    {
        // This entry is written by writeSignaturePlaceholder, so nothing more is written for it
        // here.
        if (strings[5].equals(entryName))
        {
            return true;
        }

        try
        {
            if (strings[7].equals(entryName))
            {
                ObjectWriter.writeName(strings[3], objectReference, pdfDocumentWriter);
                // The first range ends where '<' begins and the second starts just after '>',
                // which is contentsHexEnd plus one, so the placeholder is the only part excluded
                // from the signed bytes.
                pdfDocumentWriter.getWriter().print(strings[4] + this.contentsTokenStart + " " + (1L + this.contentsHexEnd) + " ");
                pdfDocumentWriter.getWriter().flush();
                // The position after the trailing space is recorded so completeWritingHash can
                // print the second range's length here over the strings[6] text.
                this.byteRangeValuePos = pdfDocumentWriter.getWriter().getBaseStream().getStreamPosition();
                pdfDocumentWriter.getWriter().println(strings[6]);
                return true;
            }
        }
        catch (IOException x)
        {
            throw x;
        }

        return super.writeCustomProperty(entryName, fieldValue, fieldProperties, propMap, objectReference, pdfDocumentWriter);
    }

    /**
     * The writer is flushed first so streamPosition is the end of all written data. The length of
     * the second range runs from just after '>' to that end. Example: a token from 1000 to 5002 in
     * a 6002-byte file gives 1000, so the ranges are (0, 1000) and (5002, 1000). After patching,
     * the signature is placed over the zero placeholder starting at contentsHexStart. Any
     * placeholder text past its end keeps its original characters. The finally block returns the
     * stream to its end position even when signing fails.
     */
    public void completeWritingHash(PdfDocumentWriter pdfDocumentWriter) throws IOException
    {
        pdfDocumentWriter.getWriter().flush();
        long streamPosition = pdfDocumentWriter.getWriter().getBaseStream().getStreamPosition();
        long filePosOffset = streamPosition - this.contentsTokenEnd;
        try
        {
            pdfDocumentWriter.getWriter().getBaseStream().seek(this.byteRangeValuePos);
            pdfDocumentWriter.getWriter().print(filePosOffset);
            pdfDocumentWriter.getWriter().flush();
            // The length is printed and flushed before the digest is taken, so the hashed second
            // range already contains the patched number.
            byte[] signatureBytes = computeSignature(null, getContentInfoDataAsStream(new long[] {0, (int)this.contentsTokenStart, (int)(1 + this.contentsHexEnd), (int)filePosOffset}, pdfDocumentWriter.getWriter().getBaseStream(), strings[1]));
            if (signatureBytes.length > this.contentsReservedSize)
            {
                throw new PdfException(strings[0]);
            }

            pdfDocumentWriter.getWriter().getBaseStream().seek(this.contentsHexStart);
            String pdfString = PdfStringFormatter.toPdfString(signatureBytes, false);
            pdfDocumentWriter.getWriter().print(pdfString);
            pdfDocumentWriter.getWriter().flush();
        }
        finally
        {
            pdfDocumentWriter.getWriter().getBaseStream().seek(streamPosition);
        }

    }

    /**
     * The array is read as (position, length) pairs and each pair becomes a view on the same
     * stream. The views are chained in array order and read as a single input. With an odd number
     * of elements the last one is ignored. Each length is narrowed to int.
     */
    public static ImageInputStream getContentInfoDataAsStream(long[] byteRangeArray, ImageInputStream imageInputStream, String streamName)
    {
        ArrayList streamList = new ArrayList<>();
        for (int i = 0; i < byteRangeArray.length / 2; i++)
        {
            long position = byteRangeArray[i * 2];
            int length = (int)byteRangeArray[i * 2 + 1];
            streamList.add(new RangeImageInputStream(imageInputStream, position, length));
        }

        return new MultiStreamInput(streamList);
    }

    /**
     * The signed attributes are digested and signed with the signer's private key. That signature
     * is given to the CMS builder together with the content digest and signing time, and the
     * encoded CMS structure is returned. Any failure is rethrown as PdfException with the cause's
     * message appended.
     */
    private byte[] computeSignature(byte[] signBuffer, ImageInputStream dataStream) throws IOException
    {
        byte[] pkcs7 = null;
        try
        {
            List certList = parseCertificates(this.signature.getCmsInformation().getCertificates());
            PdfContentDigestMethod contentDigestMethod = this.signature.getCmsInformation().getContentDigestMethod();
            DigestAlgorithm digest = DigestHelper.getDigest(contentDigestMethod.getHashName());
            CmsSignedDataBuilder cmsSignedDataBuilder = new CmsSignedDataBuilder(certList, contentDigestMethod);
            byte[] digestBytes = DigestHelper.digest(dataStream, digest);
            DERSet cmsAttributes = buildSignedAttributes(digestBytes, this.signingTime, null, null);
            byte[] encoded = cmsAttributes.getEncoded(strings[8]);
            PdfSigner pdfSigner = new PdfSigner(this.signature.getCmsInformation().getSignerPrivateKey(), contentDigestMethod);
            byte[] signatureBytes = pdfSigner.sign(encoded);
            cmsSignedDataBuilder.setExternalDigest(signatureBytes);
            pkcs7 = cmsSignedDataBuilder.getEncodedData(digestBytes, this.signingTime);
        }
        catch (Exception e)
        {
            throw new PdfException(strings[9] + e.getMessage());
        }
        return pkcs7;
    }

    /**
     * Each certificate is re-read from its encoded form with the Bouncy Castle parser, keeping the
     * input order. Any certificate whose encoding cannot be obtained is skipped, so the list may
     * be shorter than the input.
     */
    private static List<X509CertificateObject> parseCertificates(List<X509Certificate> certificates) throws StreamParsingException
    {
        ArrayList certs = new ArrayList<>();
        Iterator iterator = certificates.iterator();
        while (iterator.hasNext())
        {
            X509Certificate certificate = (X509Certificate)iterator.next();
            X509CertParser parser = new X509CertParser();
            try
            {
                parser.engineInit(new ByteArrayInputStream(certificate.getEncoded()));
                X509CertificateObject x509CertificateObject = (X509CertificateObject)parser.engineRead();
                certs.add(x509CertificateObject);
            }
            catch (CertificateEncodingException e)
            {
            }
        }
        return certs;
    }

    /**
     * Each attribute is a SEQUENCE of an object identifier and a SET holding its value. Three are
     * always present: an identifier value, the UTC signing time and the digest as an OCTET STRING.
     * A fourth attribute with revocation data is added only when an OCSP response or at least one
     * non-null CRL is given. computeSignature passes null for both, so its attribute set has three
     * entries.
     */
    private static DERSet buildSignedAttributes(byte[] messageDigest, DateTime timeStamp, byte[] ocspResp, Collection<byte[]> crlBytes)
    {
        ASN1EncodableVector signedAttrs = new ASN1EncodableVector();
        ASN1EncodableVector contentTypeValues = new ASN1EncodableVector();
        contentTypeValues.add(new DERObjectIdentifier(strings[12]));
        contentTypeValues.add(new DERSet(new DERObjectIdentifier(strings[11])));
        signedAttrs.add(new DERSequence(contentTypeValues));
        ASN1EncodableVector signedAttributeValues = new ASN1EncodableVector();
        signedAttributeValues.add(new DERObjectIdentifier(strings[14]));
        signedAttributeValues.add(new DERSet(new DERUTCTime(timeStamp.toDate())));
        signedAttrs.add(new DERSequence(signedAttributeValues));
        ASN1EncodableVector contentHashVector = new ASN1EncodableVector();
        contentHashVector.add(new DERObjectIdentifier(strings[13]));
        contentHashVector.add(new DERSet(new DEROctetString(messageDigest)));
        signedAttrs.add(new DERSequence(contentHashVector));
        boolean crlFound = false;
        Iterator iterator;
        // This loop only checks whether any entry is non-null; the CRLs themselves are parsed
        // further down.
        if (crlBytes != null)
        {
            iterator = crlBytes.iterator();
            while (iterator.hasNext())
            {
                byte[] crl = (byte[])iterator.next();
                if(crl != null)
                {
                    crlFound = true;
                    break;
                }
            }
        }

        if (ocspResp != null || crlFound)
        {
            ASN1EncodableVector valueVector = new ASN1EncodableVector();
            valueVector.add(new DERObjectIdentifier(strings[10]));
            ASN1EncodableVector revocationValues = new ASN1EncodableVector();
            if (crlFound)
            {
                ASN1EncodableVector crlValues = new ASN1EncodableVector();
                iterator = crlBytes.iterator();
                while (iterator.hasNext())
                {
                    byte[] bytes = (byte[])iterator.next();
                    if (bytes == null)
                    {
                        // Null entries are skipped. An entry that cannot be read as ASN.1 is
                        // dropped without error, and the stream is closed either way.
                        continue;
                    }


                    ASN1InputStream asn1InputStream = new ASN1InputStream(bytes);
                    try
                    {
                        crlValues.add(asn1InputStream.readObject());
                    }
                    catch (IOException x)
                    {
                    }
                    finally
                    {
                        try
                        {
                            if (asn1InputStream != null)
                            {
                                asn1InputStream.close();
                            }
                        }
                        catch (IOException ie)
                        {
                        }
                    }
                }

                DERSequence sequence = new DERSequence(crlValues);
                // The CRL list is explicitly tagged [0] inside the revocation values.
                revocationValues.add(new DERTaggedObject(true, 0, sequence));
            }

            if (ocspResp != null)
            {
                DEROctetString basicResponseOctetString = new DEROctetString(ocspResp);
                ASN1EncodableVector ocspResponseValues = new ASN1EncodableVector();
                ASN1EncodableVector basicResponseValues = new ASN1EncodableVector();
                basicResponseValues.add(OCSPObjectIdentifiers.id_pkix_ocsp_basic);
                basicResponseValues.add(basicResponseOctetString);
                // Response status 0 is the OCSP successful value, and the basic response bytes are
                // wrapped under the id_pkix_ocsp_basic identifier.
                DEREnumerated responseStatus = new DEREnumerated(0);
                ASN1EncodableVector responseStatusVector = new ASN1EncodableVector();
                responseStatusVector.add(responseStatus);
                responseStatusVector.add(new DERTaggedObject(true, 0, new DERSequence(basicResponseValues)));
                ocspResponseValues.add(new DERSequence(responseStatusVector));
                // The OCSP part is explicitly tagged [1], after any [0] CRL part.
                revocationValues.add(new DERTaggedObject(true, 1, new DERSequence(ocspResponseValues)));
            }

            valueVector.add(new DERSet(new DERSequence(revocationValues)));
            signedAttrs.add(new DERSequence(valueVector));
        }

        return new DERSet(signedAttrs);
    }


    /**
     * Package-level entry point to the same attribute builder, also accepting revocation data.
     */
    static DERSet buildCmsAttributes(byte[] messageDigest, DateTime signingTime, byte[] ocspResponse, Collection crlBytes)
    {
        return buildSignedAttributes(messageDigest, signingTime, ocspResponse, crlBytes);
    }

}
