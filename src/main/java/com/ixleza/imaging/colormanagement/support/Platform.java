/*
 * Maps the platform signatures in an ICC profile header to constants.
 */
package com.ixleza.imaging.colormanagement.support;

/**
 * The primary platforms an ICC profile header names, with their signatures.
 */
public enum Platform {
    APPLE("APPL"),
    MICROSOFT("MSFT"),
    SILICON_GRAPHICS("SGI "),
    SUN("SUNW");

    private final String signature;

    Platform(String signature) {
        this.signature = signature;
    }

    /**
     * @return the platform with this signature, or null
     */
    public static Platform fromString(String signature) {
        // Exact, case-sensitive match, so "SGI " with its trailing space is needed for
        // SILICON_GRAPHICS.
        for (Platform p : values())
            if (p.signature.equals(signature))
                return p;
        return null;
    }
}
