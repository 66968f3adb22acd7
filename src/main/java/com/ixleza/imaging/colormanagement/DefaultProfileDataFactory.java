/*
 * Supplies profile bytes by name from the JDK: only the SRGB name gives data, the bytes of the
 * built-in sRGB profile, and any other name gives null.
 */
package com.ixleza.imaging.colormanagement;

import java.awt.color.ColorSpace;
import java.awt.color.ICC_Profile;

/**
 * The built-in profile data: the JDK's sRGB profile under the name SRGB.
 */
class DefaultProfileDataFactory extends StandardColorProfileDataFactory
{
    @Override
    public byte[] getProfileData(String profileName)
    {
        if (SRGB.equals(profileName))
            return ICC_Profile.getInstance(ColorSpace.CS_sRGB).getData();
        return null;
    }
}
