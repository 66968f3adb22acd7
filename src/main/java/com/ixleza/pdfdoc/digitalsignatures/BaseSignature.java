/*
 * Carries the CMS data that a signature is built from; that data is set once and never replaced.
 */
package com.ixleza.pdfdoc.digitalsignatures;

/** A digital signature to be applied to a document. */
public class BaseSignature {
    private final CmsInformation cmsInformation;

    public BaseSignature(CmsInformation cmsInformation) {
        this.cmsInformation = cmsInformation;
    }

    public final CmsInformation getCmsInformation() {
        return cmsInformation;
    }
}
