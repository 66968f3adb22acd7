/*
 * Extends page information with the Office application, copying size, pixel format and resolution
 * from an existing ImageInfo.
 */
package com.ixleza.imaging.codec.office;

import com.ixleza.imaging.codec.ImageInfo;

/**
 * The information of a page of an Office document, with the application it belongs to.
 */
public class OfficeImageInfo extends ImageInfo {
    private final OfficeApplicationType applicationType;

    public OfficeImageInfo(ImageInfo info, OfficeApplicationType applicationType) {
        super(info.getSize(), info.getPixelFormat(), info.getResolution());
        this.applicationType = applicationType;
    }

    public OfficeApplicationType getApplicationType() {
        return applicationType;
    }
}
