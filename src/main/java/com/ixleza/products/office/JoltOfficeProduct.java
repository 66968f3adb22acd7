/*
 * Gates license and metadata calls for one lazily created, shared product identity. Each public
 * method fetches the identity and, unless LicenseValidator reports a bypass, requires that the
 * licensing or metadata class come from a signed jar before delegating. Failed signature checks
 * throw, except in isLicensed, which returns false; the metadata methods hold the lock for the
 * whole call.
 */
package com.ixleza.products.office;

import com.ixleza.licensing.IxlezaLicenseException;
import com.ixleza.licensing.JarSignatureChecker;
import com.ixleza.licensing.LicenseValidator;
import com.ixleza.products.AtalaInternal;
import com.ixleza.products.Identity;
import com.ixleza.products.ProductMetadata;
import com.ixleza.products.ProductToken;

public class JoltOfficeProduct
{
	private static final int[] KEY = { 11, 105, 58, 63, 37 };

	/**
	 * Assigned in the static initializer, so it is non-null before getIdentity can synchronize on
	 * it.
	 */
	private static Object lock;
	private static JoltOfficeIdentity cachedIdentity;
	private static final String[] strings;

	static
	{
		// Indexes 0 and 3 are the license exception messages, 1 and 2 the metadata error messages.
		strings = new String[] {
			decode(""),
			decode(""),
			decode(""),
			decode("")
		};
		lock = new Object();
	}

	// Each character is XOR-ed with the repeating key.
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		// The key repeats every five characters, so index 7 uses KEY[2], which is 58; applying
		// decode twice restores the input.
		for (int i = 0; i < chars.length; i++)
			chars[i] = (char)(chars[i] ^ KEY[i % KEY.length]);
		return new String(chars).intern();
	}

	private JoltOfficeProduct()
	{
	}

	public static Identity getIdentity()
	{
		synchronized (lock)
		{
			// Inside the lock, only the first caller constructs the identity; later callers get
			// that same instance.
			return cachedIdentity != null ? cachedIdentity : (cachedIdentity = new JoltOfficeIdentity());
		}
	}

	/**
	  * Throws an exception if the product is not licensed.
	  */
	public static void checkLicense()
	{
		Identity id = getIdentity();

		// The licensing classes must come from a signed jar unless the check is bypassed.
		if (!LicenseValidator.byPassJarSignCheck())
		{
			if (!JarSignatureChecker.isAtalaSigned(LicenseValidator.class))
				throw new IxlezaLicenseException(strings[0]);
		}

		LicenseValidator.throwIfNotLicensed(id);
	}

	/**
	  * Checks if the current license contains specified feature.
	  */
	public static boolean containsFlag(String flag) 
	{
		Identity id = getIdentity();

		if (!LicenseValidator.byPassJarSignCheck())
		{
			if (!JarSignatureChecker.isAtalaSigned(LicenseValidator.class))
				throw new IxlezaLicenseException(strings[3]);
		}

		return LicenseValidator.containsFlag(id, flag);
	}
    
    /**
	  * Checks if the current license is licensed.
	*/  
	public static boolean isLicensed()
	{
		Identity id = getIdentity();

		if (!LicenseValidator.byPassJarSignCheck())
		{
			if (!JarSignatureChecker.isAtalaSigned(LicenseValidator.class))
				return false;
		}

		return LicenseValidator.isLicensed(id);
	}

	@AtalaInternal
	public static void setMetadata(ProductToken token, String key, String value)
	{
		synchronized (lock)
		{
			// Java monitors are reentrant, so getIdentity can take the lock again without deadlock
			// while this thread already holds it.
			Identity id = getIdentity();

			if (!LicenseValidator.byPassJarSignCheck())
			{
				if (!JarSignatureChecker.isAtalaSigned(ProductMetadata.class))
					throw new RuntimeException(strings[2]);
			}

			ProductMetadata.setData(token, id, key, value);
		}
	}

	@AtalaInternal
	public static String getMetadata(ProductToken token, String key)
	{
		synchronized (lock)
		{
			Identity id = getIdentity();

			if (!LicenseValidator.byPassJarSignCheck())
			{
				if (!JarSignatureChecker.isAtalaSigned(ProductMetadata.class))
					throw new RuntimeException(strings[1]);
			}

			return ProductMetadata.getData(token, id, key);
		}
	}
}
