/*
 * Fixes a document at PDF version 1.4, always asks for a document ID, and answers false to every
 * other conformance requirement.
 */
package com.ixleza.pdfdoc.midlevel;

/** Plain PDF 1.4 with a document ID and no further requirements. */
public class DefaultDocumentDescriptor implements DocumentDescriptor {
    public double getPdfVersion() {
        return 1.4;
    }

    public boolean getEnforceDocumentID() {
        return true;
    }

    public boolean getMakeOutputIntentAnICCColorSpace() {
        return false;
    }

    public boolean getPdfDocumentInformationMustMatchXMP() {
        return false;
    }

    public boolean getVisibleFontsMustBeEmbedded() {
        return false;
    }

    public boolean getEnforceColorProfileSettings() {
        return false;
    }
}
