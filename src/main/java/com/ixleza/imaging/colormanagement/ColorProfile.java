/*
 * Holds a copy of ICC profile bytes together with the profile information parsed from them. It
 * also hands out one shared sRGB instance, built on first request from the current standard
 * profile data factory.
 */
package com.ixleza.imaging.colormanagement;

import com.ixleza.imaging.colormanagement.support.ICCProfileInfo;
import com.ixleza.products.imaging.ImagingProduct;
import com.ixleza.shared.Disposable;

import java.io.IOException;

/**
 * Represents an International Color Consortium (ICC) [International Color
 * Consortium] Color Profile.
 *
 */
public class ColorProfile implements Disposable
{
	private byte[] profileBytes;
    public ICCProfileInfo _profileInfo;
    
    private static ColorProfile srgbProfile = null;
    private static Object lock = new Object();
    private static final String nullBytesMessage = "";
    private static final String profileName = "";

    public ColorProfile()
    {
        profileBytes = null;
        ImagingProduct.checkLicense();
    }

    /**
     * Rejects null before the license check, then copies the array so later changes to the
     * caller's array do not reach this profile. If parsing throws IOException, _profileInfo stays
     * null but the bytes are kept.
     */
    public ColorProfile(byte[] valueBytes)
    {
        profileBytes = null;
        if (valueBytes == null)
        {
            throw new IllegalArgumentException(nullBytesMessage);
        }
        ImagingProduct.checkLicense();
        profileBytes = new byte[valueBytes.length];
        System.arraycopy(valueBytes, 0, profileBytes, 0, valueBytes.length);
        try
        {
            _profileInfo = ICCProfileInfo.fromBytes(profileBytes);
        }
        catch (IOException e)
        {
        }
    }

    protected void dispose(boolean disposing)
    {
    }

    public byte[] getProfileBytes()
    {
        return profileBytes;
    }
    
    public final ICCProfileInfo getProfileInfo()
    {
        return _profileInfo;
    }

	public void dispose()
	{
		this.dispose(true);
	}
	
	/**
	 * Built once under the lock and cached, so every caller shares one object, and replacing the
	 * data factory afterwards does not change it.
	 */
	public static ColorProfile fromSrgb() {
		synchronized(lock) {
			if (srgbProfile == null) {
				StandardColorProfileDataFactory factory = StandardColorProfileDataFactory.getInstance();
				byte[] data = factory.getProfileData(profileName);
				srgbProfile = new ColorProfile(data);
			}
			return srgbProfile;
		}
	}
}
