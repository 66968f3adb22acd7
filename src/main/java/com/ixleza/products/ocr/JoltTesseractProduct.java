package com.ixleza.products.ocr;

import com.ixleza.licensing.IxlezaLicenseException;
import com.ixleza.licensing.JarSignatureChecker;
import com.ixleza.licensing.LicenseValidator;
import com.ixleza.products.AtalaInternal;
import com.ixleza.products.Identity;
import com.ixleza.products.ProductMetadata;
import com.ixleza.products.ProductToken;

public final class JoltTesseractProduct {
    private static Object lock;

    private JoltTesseractProduct() {
    }

    private final static String[] strings;
    static {
        String last = "";
        String[] carry = new String[4];

        int index = 0;
        int which = -1;

        // Strings are stored XOR-masked with a repeating five-value key.
        decode:
        while (true) {
            char[] chars = last.toCharArray();
            int key;
            for(int i = 0, n = chars.length; i < n;) {
                switch (i % 5) {
                    case 0: key = 4; break;
                    case 1: key = 104; break;
                    case 2: key = 123; break;
                    case 3: key = 80; break;
                    default: key = 21; break;
                }
                chars[i] = (char)(key ^ chars[i]);
                i++;
            }
            last = new String(chars).intern();

            switch (which) {
                case 0:
                    carry[index] = last;
                    last = "";
                    which = 1;
                    index = 2;
                    break;
                case 1:
                    carry[index] = last;
                    last = "";
                    which = 2;
                    index = 3;
                    break;
                case 2:
                    carry[index] = last;
                    break decode;

                default:
                    carry[index] = last;
                    last = "";
                    which = 0;
                    index = 1;
                    break;
            }
        }
        strings = carry;
        lock = new Object();
    }

    private static JoltTesseractIdentity cachedIdentity;
    /**
     * Gets the Ixleza product information.
     * @return the identity of this Ixleza product.
     */
    public static Identity getIdentity() {
        synchronized (lock) {
            if (cachedIdentity == null) {
                cachedIdentity = new JoltTesseractIdentity();
            }
            return cachedIdentity;
        }
    }

    /**
     * Checks if the running app has a valid license for this product.
     * @throws IxlezaLicenseException if there is no valid license.
     */
    public static void checkLicense() {
        Identity identity = getIdentity();
        if (!LicenseValidator.byPassJarSignCheck() && !JarSignatureChecker.isAtalaSigned(LicenseValidator.class))
            throw new IxlezaLicenseException(strings[0]);
        LicenseValidator.throwIfNotLicensed(identity);
    }

    /**
     * Checks if the running app has a valid license for this product and for the specified feature.
     * @param featureId the feature ID to check.
     * @return true if the license is valid for the specified feature.
     * @throws IxlezaLicenseException if there is no valid license.
     */
    public static boolean containsFlag(String featureId) {
        Identity identity = getIdentity();
        if (!LicenseValidator.byPassJarSignCheck() && !JarSignatureChecker.isAtalaSigned(LicenseValidator.class))
            throw new IxlezaLicenseException(strings[3]);
        return LicenseValidator.containsFlag(identity, featureId);
    }

    /**
     * Checks if there's a valid license for this product.
     * @return true if the license is valid.
     */
    public static boolean isLicensed() {
        Identity identity = getIdentity();
        if (!LicenseValidator.byPassJarSignCheck() && !JarSignatureChecker.isAtalaSigned(LicenseValidator.class))
            return false;
        return LicenseValidator.isLicensed(identity);
    }

    @AtalaInternal
    public static void setMetadata(ProductToken token, String key, String value) {
        synchronized (lock) {
            Identity identity = getIdentity();
            if (!LicenseValidator.byPassJarSignCheck() && !JarSignatureChecker.isAtalaSigned(ProductMetadata.class))
                throw new RuntimeException(strings[2]);
            ProductMetadata.setData(token, identity, key, value);
        }
    }

    @AtalaInternal
    public static String getMetadata(ProductToken token, String key) {
        synchronized (lock) {
            Identity identity = getIdentity();
            if (!LicenseValidator.byPassJarSignCheck() && !JarSignatureChecker.isAtalaSigned(ProductMetadata.class))
                throw new RuntimeException(strings[1]);
            return ProductMetadata.getData(token, identity, key);
        }        
    }
}
