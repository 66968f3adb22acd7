/*
 * Lists the colour spaces with the PDF name each writes; the three ICC constants share one name
 * and differ only as constants.
 */
package com.ixleza.pdfdoc.midlevel;

/** The colour space a document or image uses. */
public enum Colorspace {
    NONE(""), DEVICE_RGB("DeviceRGB"), DEVICE_CMYK("DeviceCMYK"), DEVICE_GRAY("DeviceGray"), INDEXED("Indexed"),
    ICC_GRAY("ICCBased"), ICC_RGB("ICCBased"), ICC_CMYK("ICCBased");

    private final String name;

    Colorspace(String name) {
        this.name = name;
    }

    /** the PDF name */
    public String nameString() {
        return name;
    }
}
