/*
 * Describes a target format by its PDF version and five yes-or-no conformance switches, one getter
 * each.
 */
package com.ixleza.pdfdoc.midlevel;

/** The rules a written document keeps (a PDF version and conformance requirements). */
public interface DocumentDescriptor {
    double getPdfVersion();

    boolean getEnforceDocumentID();

    boolean getMakeOutputIntentAnICCColorSpace();

    boolean getPdfDocumentInformationMustMatchXMP();

    boolean getVisibleFontsMustBeEmbedded();

    boolean getEnforceColorProfileSettings();
}
