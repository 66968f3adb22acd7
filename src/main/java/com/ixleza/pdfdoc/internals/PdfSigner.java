/*
 * Produces a digital signature over a byte array with a given private key through the standard
 * Java Signature API. The constructor fixes the key's algorithm name once, possibly replacing it
 * with a table entry. sign then joins the digest method's hash name with that name to choose a
 * signature algorithm from a named provider. Each call makes its own Signature, so only the key,
 * digest method and name persist, and checked Java security failures surface as PdfException.
 */
package com.ixleza.pdfdoc.internals;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.digitalsignatures.PdfContentDigestMethod;
import com.ixleza.products.AtalaInternal;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;

/**
 * Signs data using private key
 */
@AtalaInternal
public class PdfSigner
{
    private PrivateKey privateKey;
    private PdfContentDigestMethod digestMethod;
    private String algorithm;
    
    public PdfSigner(PrivateKey key, PdfContentDigestMethod digestMethod)
    {
        this.privateKey = key;
        this.digestMethod = digestMethod;
        // Computed once here; a null key fails with NullPointerException before any signing can
        // happen.
        algorithm = this.privateKey.getAlgorithm();
        if (algorithm.startsWith(messages[8]))
            algorithm = messages[9];
    }
    
    public byte[] sign(byte[] objectToSign)
    {
        byte[] res = null;
        // The algorithm name is the digest's hash name, a separator from the table, then the key
        // algorithm, so digest and key type must form a pair the provider knows.
        String alg = digestMethod.getHashName() + messages[1] + algorithm;
        
        try
        {
            Signature signature = Signature.getInstance(alg, messages[4]);
            // Java's Signature requires initSign before update and update before sign; a new
            // instance per call keeps separate calls independent.
            signature.initSign(privateKey);
            signature.update(objectToSign);

            res = signature.sign();
        } catch (SignatureException e) {
            throw new PdfException(
            	messages[0] + e.getMessage());
		} catch (InvalidKeyException e) {
			throw new PdfException(
            	messages[5] + e.getMessage());
		} catch (NoSuchProviderException e) {
			throw new PdfException(
            	messages[6] + alg + messages[3]);
		} catch (NoSuchAlgorithmException e) {
			throw new PdfException(
            	messages[7] + alg + messages[2]);
		}

        return res;
    }
    private static final String[] messages;

    static {
        messages = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
        };
    }

    // Unmasks a string stored XOR-masked with a repeating five-value key.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int i = 0;
        if (chars.length > 0)
        do
        {
            int key;
            // The key cycles with position: index 7 gives 7 % 5 = 2, so that character is XORed
            // with 90.
            switch (i % 5)
            {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 9;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
    
}
