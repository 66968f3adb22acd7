package com.ixleza.products.joltpdfencoder;

import com.ixleza.licensing.IxlezaLicenseException;
import com.ixleza.licensing.JarSignatureChecker;
import com.ixleza.licensing.LicenseValidator;
import com.ixleza.products.AtalaInternal;
import com.ixleza.products.Identity;
import com.ixleza.products.ProductMetadata;
import com.ixleza.products.ProductToken;

/** Static entry points for managing this product in a consistent, licensable fashion.
 */
public class JoltPdfEncoderProduct {
    /** Lock guarding the cached identity and the metadata access.
     */
    private static final Object lockObject = new Object();
    /** Prevent Construction due to use of static methods.
     */
    private JoltPdfEncoderProduct() {
        
    }
    
    /** Internal cached reference to the production identity */
    private static JoltPdfEncoderIdentity cachedIdentity = null; 
    
    /** Utility for internal use that centralizes the creation and threadsafe caching of the singleton Identity
     * that is tied to the product.
     * @return the identity
     */
    public static Identity getIdentity() {
        synchronized (lockObject) {
            if(cachedIdentity == null)
                cachedIdentity = new JoltPdfEncoderIdentity();
            return cachedIdentity;
        }
    }
    
    /** Check to ensure the product is licensed. This is here to simplify things
     * so that LicenseValidator is not exposed.
     */
    public static void checkLicense() {
        Identity identity = getIdentity();
        try
        {
            if (!LicenseValidator.byPassJarSignCheck() && !JarSignatureChecker.isAtalaSigned(LicenseValidator.class))
                throw new IxlezaLicenseException(strings[0]);
        }
        catch (IxlezaLicenseException exception) {
            throw exception;
        }
        LicenseValidator.throwIfNotLicensed(identity);

    }

    public static boolean containsFlag(String flagName)
    {
        Identity ident = getIdentity();
        try
        {
            if (!LicenseValidator.byPassJarSignCheck() && !JarSignatureChecker.isAtalaSigned(LicenseValidator.class))
                throw new IxlezaLicenseException(strings[1]);
        }
        catch (IxlezaLicenseException ex)
        {
            throw ex;
        }
        return LicenseValidator.containsFlag(ident, flagName);
    }

    /** Is the product licensed?
     * @return boolean for if the product is licensed.
     */
    public static boolean isLicensed() {
        Identity id = getIdentity();
        try
        {
            if (!LicenseValidator.byPassJarSignCheck() && !JarSignatureChecker.isAtalaSigned(LicenseValidator.class))
                return false;
        }
        catch (IxlezaLicenseException ex)
        {
            throw ex;
        }
        return LicenseValidator.isLicensed(id);
    }
    
    /** Set internal product metadata. This takes the current product token as
     * a parameter so we know the "class" this data applies to and then can key on that class.
     * 
     * @param token The product token.
     * @param key The key to identify this piece of meta data.
     * @param value The value for the key.
     */
    @AtalaInternal()
    public static void setMetadata(ProductToken token, String key, String value) {
        
        synchronized(lockObject) {
            Identity identity = getIdentity();
            
            try
            {
                if (!LicenseValidator.byPassJarSignCheck() && !JarSignatureChecker.isAtalaSigned(ProductMetadata.class))
                    throw new RuntimeException(strings[3]);
            }
            catch (IxlezaLicenseException ex)
            {
                throw ex;
            }
            
            ProductMetadata.setData(token, identity, key, value);
        }
        
    }

    @AtalaInternal()
    public static String getMetadata(ProductToken token, String key) {
        
        synchronized(lockObject) {
            Identity identity = getIdentity();

            try
            {
                if (!LicenseValidator.byPassJarSignCheck() && !JarSignatureChecker.isAtalaSigned(ProductMetadata.class))
                    throw new RuntimeException(strings[2]);
            }
            catch (IxlezaLicenseException ex)
            {
                throw ex;
            }
            return ProductMetadata.getData(token, identity, key);
        }
        
    }

    private static final String[] strings;

    static {
        String[] encoded = { "", "", "", "" };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
            strings[i] = decode(encoded[i]);
    }

    /** Reverses the XOR obfuscation of a string constant. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 126;
                    break;
                case 1:
                    mask = 101;
                    break;
                case 2:
                    mask = 67;
                    break;
                case 3:
                    mask = 67;
                    break;
                default:
                    mask = 119;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
