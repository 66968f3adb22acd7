/*
 * Licence check for the imaging product. checkLicense first requires the licensing classes to
 * carry their maker's signature, unless LicenseValidator reports that check as bypassed, and then
 * asks LicenseValidator to throw if this product's identity is not licensed.
 */
package com.ixleza.products.imaging;

import com.ixleza.licensing.IxlezaLicenseException;
import com.ixleza.licensing.JarSignatureChecker;
import com.ixleza.licensing.LicenseValidator;
import com.ixleza.products.Identity;

/** Static licence checks of the imaging product. */
public final class ImagingProduct {
    /**
     * One shared instance, so the validator receives the same identity object on every call.
     */
    private static final Identity identity = new Identity("Imaging", "", new int[] {});

    private ImagingProduct() {
    }

    /** Throws an exception if the product is not licensed. */
    public static void checkLicense() {
        if (!LicenseValidator.byPassJarSignCheck() && !JarSignatureChecker.isAtalaSigned(LicenseValidator.class))
            throw new IxlezaLicenseException("The licensing classes are not signed by their maker.");
        LicenseValidator.throwIfNotLicensed(identity);
    }
}
