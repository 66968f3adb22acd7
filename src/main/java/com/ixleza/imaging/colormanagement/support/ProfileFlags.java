/*
 * Names the two header flags a profile can carry.
 */
package com.ixleza.imaging.colormanagement.support;

/**
 * The flags of an ICC profile header.
 */
public enum ProfileFlags {
    EMBEDDED_PROFILE,
    DEPENDENT_ON_DATA
}
