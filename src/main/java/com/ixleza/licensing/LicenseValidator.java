/*
 * Static licence checks on a product Identity. isLicensed answers false for every identity,
 * containsFlag gives the same answer for any flag, and so throwIfNotLicensed always throws
 * IxlezaLicenseException naming the product.
 */
package com.ixleza.licensing;

import com.ixleza.products.Identity;

/** Validates the licence of a product. A licence is valid only when the maker has signed it;
 * the maker's key is not part of this project, so no licence is ever found valid here.
 */
public final class LicenseValidator {
    private LicenseValidator() {
    }

    /** The jar-signature check is never bypassed. */
    public static boolean byPassJarSignCheck() {
        return false;
    }

    public static boolean isLicensed(Identity identity) {
        return false;
    }

    /**
     * The flag is not consulted, so the result is always that of isLicensed.
     */
    public static boolean containsFlag(Identity identity, String flag) {
        return isLicensed(identity);
    }

    /**
     * The message is built with identity.getName(), so a null identity fails with
     * NullPointerException instead.
     */
    public static void throwIfNotLicensed(Identity identity) {
        if (!isLicensed(identity))
            throw new IxlezaLicenseException("No valid licence was found for the product '" + identity.getName() + "'.");
    }
}
