/*
 * Resolves hash names to MessageDigest algorithms and hashes the whole content of an image input
 * stream, reporting an unknown algorithm as a PdfException.
 */
package com.ixleza.pdfdoc.internals;

import com.ixleza.pdfdoc.PdfException;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.imageio.stream.ImageInputStream;

/** Digests of whole streams. */
public class DigestHelper {
    /** the digest for a hash name such as SHA256 (SHA-256) */
    public static DigestAlgorithm getDigest(String hashName) {
        // Example: SHA256 becomes SHA-256 and SHA1 becomes SHA-1; a name such as MD5 passes
        // through unchanged.
        String name = hashName.matches("SHA\\d+") ? "SHA-" + hashName.substring(3) : hashName;
        try {
            // The instance is discarded; the call only checks that the name resolves before the
            // name is handed out.
            MessageDigest.getInstance(name);
        } catch (NoSuchAlgorithmException e) {
            throw new PdfException(e.getMessage());
        }
        return new DigestAlgorithm(name);
    }

    /** the digest of the stream from its start to its end */
    public static byte[] digest(ImageInputStream stream, DigestAlgorithm algorithm) throws IOException {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance(algorithm.getName());
        } catch (NoSuchAlgorithmException e) {
            throw new PdfException(e.getMessage());
        }
        // Seeks to the start first, so the result does not depend on where the stream was left.
        stream.seek(0);
        byte[] buf = new byte[8192];
        // Reads in 8192-byte blocks until read returns no bytes.
        for (int n; (n = stream.read(buf, 0, buf.length)) > 0;) {
            md.update(buf, 0, n);
        }
        return md.digest();
    }
}
