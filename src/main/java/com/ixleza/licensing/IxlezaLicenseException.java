/*
 * Unchecked exception carrying only a message, so callers need not declare it. LicenseValidator
 * throws it for an unlicensed product.
 */
package com.ixleza.licensing;

/** Thrown when a product is used without a valid licence. */
public class IxlezaLicenseException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public IxlezaLicenseException(String message) {
        super(message);
    }
}
