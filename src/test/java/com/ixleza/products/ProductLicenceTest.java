/*
 * Checks that each product class refuses use when no signed jar and licence are present. The
 * licence check and the flag lookup throw IxlezaLicenseException, isLicensed reports false, and
 * both metadata calls throw. One helper runs the same five probes against each product's static
 * methods. A second test asks LicenseValidator directly, using a product identity.
 */
package com.ixleza.products;

import static org.junit.jupiter.api.Assertions.*;

import com.ixleza.licensing.IxlezaLicenseException;
import com.ixleza.licensing.LicenseValidator;
import com.ixleza.products.imaging.ImagingProduct;
import com.ixleza.products.joltpdfencoder.JoltPdfEncoderProduct;
import com.ixleza.products.ocr.JoltTesseractProduct;
import com.ixleza.products.office.JoltOfficeProduct;
import com.ixleza.products.pdfdoc.JoltPdfProduct;
import java.util.function.BooleanSupplier;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class ProductLicenceTest {

    /**
     * Each probe arrives as a lambda, so one helper can serve products that share no supertype.
     * The metadata calls are held only to RuntimeException, a looser bound than the licence probes
     * get.
     */
    private static void assertRefused(Executable check, Executable flag, BooleanSupplier licensed,
            Executable setMeta, Executable getMeta) {
        assertThrows(IxlezaLicenseException.class, check);
        assertThrows(IxlezaLicenseException.class, flag);
        assertFalse(licensed.getAsBoolean());
        assertThrows(RuntimeException.class, setMeta);
        assertThrows(RuntimeException.class, getMeta);
    }

    @Test
    void everyProductRefusesWithoutSignedJarAndLicence() {
        ProductToken token = new ProductToken();
        assertRefused(JoltPdfEncoderProduct::checkLicense, () -> JoltPdfEncoderProduct.containsFlag("f"),
                JoltPdfEncoderProduct::isLicensed, () -> JoltPdfEncoderProduct.setMetadata(token, "k", "v"),
                () -> JoltPdfEncoderProduct.getMetadata(token, "k"));
        assertRefused(JoltTesseractProduct::checkLicense, () -> JoltTesseractProduct.containsFlag("f"),
                JoltTesseractProduct::isLicensed, () -> JoltTesseractProduct.setMetadata(token, "k", "v"),
                () -> JoltTesseractProduct.getMetadata(token, "k"));
        assertRefused(JoltOfficeProduct::checkLicense, () -> JoltOfficeProduct.containsFlag("f"),
                JoltOfficeProduct::isLicensed, () -> JoltOfficeProduct.setMetadata(token, "k", "v"),
                () -> JoltOfficeProduct.getMetadata(token, "k"));
        assertRefused(JoltPdfProduct::checkLicense, () -> JoltPdfProduct.containsFlag("f"),
                JoltPdfProduct::isLicensed, () -> JoltPdfProduct.setMetadata(token, "k", "v"),
                () -> JoltPdfProduct.getMetadata(token, "k"));
        // ImagingProduct is probed only through checkLicense.
        assertThrows(IxlezaLicenseException.class, ImagingProduct::checkLicense);
        // getIdentity hands back the same instance on every call, even while the product is
        // unlicensed.
        assertSame(JoltPdfProduct.getIdentity(), JoltPdfProduct.getIdentity());
    }

    @Test
    void validatorBehindTheJarCheckRefusesEveryIdentity() {
        Identity identity = JoltOfficeProduct.getIdentity();
        // With the bypass reporting false, the flag lookup and the throw below run the refusing
        // path for a real product identity.
        assertFalse(LicenseValidator.byPassJarSignCheck());
        assertFalse(LicenseValidator.containsFlag(identity, "f"));
        assertThrows(IxlezaLicenseException.class, () -> LicenseValidator.throwIfNotLicensed(identity));
    }
}
