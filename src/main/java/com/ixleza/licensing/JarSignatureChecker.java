/*
 * Looks up the signer certificates of the code source a class was loaded from, and returns true
 * when any of them is in the maker set. Since that set is empty, isAtalaSigned always returns
 * false.
 */
package com.ixleza.licensing;

import java.security.CodeSource;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.Set;

/** Checks that a class was loaded from a jar signed with the maker's certificate. */
public final class JarSignatureChecker {
    /** The maker's certificates; the project holds none of them. */
    private static final Set<Certificate> MAKER_CERTIFICATES = Collections.emptySet();

    private JarSignatureChecker() {
    }

    public static boolean isAtalaSigned(Class<?> type) {
        CodeSource source = type.getProtectionDomain().getCodeSource();
        // A class with no code source, such as a bootstrap class, or one loaded from an unsigned
        // source, yields null here and so false.
        Certificate[] certificates = source == null ? null : source.getCertificates();
        if (certificates == null)
            return false;
        for (Certificate certificate : certificates) {
            // Certificate equality compares encoded forms, so an equal copy of a certificate would
            // match.
            if (MAKER_CERTIFICATES.contains(certificate))
                return true;
        }
        return false;
    }
}
