/*
 * Gates the JoltPdf license and metadata calls behind one lazily built JoltPdfIdentity. Each
 * public method first gets that identity. Unless LicenseValidator.byPassJarSignCheck is true, it
 * then needs a passing JarSignatureChecker.isAtalaSigned result before delegating to
 * LicenseValidator or ProductMetadata. getIdentity and both metadata methods share the lock
 * monitor.
 */
package com.ixleza.products.pdfdoc;

import com.ixleza.licensing.IxlezaLicenseException;
import com.ixleza.licensing.JarSignatureChecker;
import com.ixleza.licensing.LicenseValidator;
import com.ixleza.products.AtalaInternal;
import com.ixleza.products.Identity;
import com.ixleza.products.ProductMetadata;
import com.ixleza.products.ProductToken;

public final class JoltPdfProduct {
    /**
     * Created on the first getIdentity call and reused afterwards; it is only read or written
     * while lock is held.
     */
    private static JoltPdfIdentity cachedIdentity;
    private static Object lock;

    private JoltPdfProduct() {
    }

    public static Identity getIdentity()
    {
        // Holding the lock makes check-then-create atomic, so concurrent first calls get one
        // shared instance.
        synchronized (lock) {
            if (cachedIdentity == null) {
                cachedIdentity = new JoltPdfIdentity();
            }
            return cachedIdentity;
        }
    }

    public static void checkLicense()
    {
        Identity identity = getIdentity();
        // The signature check covers LicenseValidator's own class before it is asked to decide. A
        // failed check throws even when the license itself would pass.
        if (!LicenseValidator.byPassJarSignCheck() && !JarSignatureChecker.isAtalaSigned(LicenseValidator.class))
            throw new IxlezaLicenseException(strings[2]);
        LicenseValidator.throwIfNotLicensed(identity);
    }

    public static boolean containsFlag(String flag)
    {
        Identity identity = getIdentity();
        // Unlike isLicensed, an unsigned validator makes this method throw rather than return
        // false.
        if (!LicenseValidator.byPassJarSignCheck() && !JarSignatureChecker.isAtalaSigned(LicenseValidator.class))
            throw new IxlezaLicenseException(strings[1]);
        else
            return LicenseValidator.containsFlag(identity, flag);
    }

    public static boolean isLicensed()
    {
        Identity identity = getIdentity();
        // A failed check is reported as false instead of an exception, so callers can test without
        // catching.
        if (!LicenseValidator.byPassJarSignCheck() && !JarSignatureChecker.isAtalaSigned(LicenseValidator.class))
            return false;
        else
            return LicenseValidator.isLicensed(identity);
    }

    @AtalaInternal
    public static void setMetadata(ProductToken atalaInternalToken, String dataKey, String dataValue)
    {
        // getIdentity enters this same monitor again; Java monitors are reentrant, so the nested
        // entry does not block.
        synchronized (lock) {
            Identity identity = getIdentity();
            // Here the signature checked is that of ProductMetadata, the class that stores the
            // value.
            if (LicenseValidator.byPassJarSignCheck() || JarSignatureChecker.isAtalaSigned(ProductMetadata.class))
                ProductMetadata.setData(atalaInternalToken, identity, dataKey, dataValue);
            else
                throw new RuntimeException(strings[3]);
        }
    }

    @AtalaInternal
    public static String getMetadata(ProductToken atalaInternalToken, String dataKey)
    {
        synchronized (lock) {
            Identity identity = getIdentity();
            // This runs the same checks as setMetadata under the same lock, so a read cannot
            // interleave with a concurrent write.
            if (LicenseValidator.byPassJarSignCheck() ||JarSignatureChecker.isAtalaSigned(ProductMetadata.class))
                return ProductMetadata.getData(atalaInternalToken, identity, dataKey);
            else
                throw new RuntimeException(strings[0]);
        }
    }

    private static final String[] strings;

    static {
        // Encoded literals, decoded with a repeating five-character XOR key
        String[] astring = { "", "", "", "" };
        for (int i = 0; i < astring.length; i++) {
            char ac[] = astring[i].toCharArray();
            for (int k = 0; k < ac.length; k++) {
                int i1 = ac[k];
                switch (k % 5) {
                case 0: // '\0'
                    i1 = i1 ^ 0x4c;
                    break;

                case 1: // '\001'
                    i1 = i1 ^ 0x6c;
                    break;

                case 2: // '\002'
                    i1 = i1 ^ 0x5a;
                    break;

                case 3: // '\003'
                    i1 = i1 ^ 0x26;
                    break;

                default:
                    i1 = i1 ^ 0x2a;
                    break;
                }
                ac[k] = (char) i1;
            }
            astring[i] = new String(ac).intern();
        }
        strings = astring;
        // lock has no field initializer, and this is its only assignment. It is set during class
        // initialization, so it is non-null before any outside call reaches a static method.
        JoltPdfProduct.lock = new Object();
    }
}
