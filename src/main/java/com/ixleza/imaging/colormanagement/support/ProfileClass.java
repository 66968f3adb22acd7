/*
 * Maps the four-letter device-class signatures of ICC profiles to constants.
 */
package com.ixleza.imaging.colormanagement.support;

/**
 * The device classes of ICC profiles, with their signatures.
 */
public enum ProfileClass {
    INPUT("scnr"),
    DISPLAY("mntr"),
    OUTPUT("prtr"),
    DEVICE_LINK("link"),
    COLOR_SPACE_CONVERSION("spac"),
    ABSTRACT("abst"),
    NAMED_COLOR("nmcl");

    private final String signature;

    ProfileClass(String signature) {
        this.signature = signature;
    }

    /**
     * @return the class with this signature, or null
     */
    public static ProfileClass fromString(String signature) {
        // Exact, case-sensitive match, so "MNTR" returns null while "mntr" gives DISPLAY.
        for (ProfileClass c : values())
            if (c.signature.equals(signature))
                return c;
        return null;
    }
}
