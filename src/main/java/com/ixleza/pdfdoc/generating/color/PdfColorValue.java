/*
 * Holds the colour space, an optional resource name and the channel values, where a null resource
 * name marks a device colour space.
 */
package com.ixleza.pdfdoc.generating.color;

import com.ixleza.pdfdoc.midlevel.Colorspace;

import java.io.Serializable;

/**
 * A colour given by its channel values, in a device colour space or in a colour space resource
 * (then named by its global resource name).
 */
public class PdfColorValue extends PdfColor implements Serializable {
    private static final long serialVersionUID = 1L;
    private final Colorspace colorSpace;
    private final String colorSpaceResourceName;
    private final double[] channels;

    public PdfColorValue(Colorspace colorSpace, String colorSpaceResourceName, double... channels) {
        this.colorSpace = colorSpace;
        this.colorSpaceResourceName = colorSpaceResourceName;
        // The clone keeps the caller's array out of this object, and a null array throws here.
        this.channels = channels.clone();
    }

    public PdfColorValue(PdfColorValue other) {
        // Reuses the main constructor, so the copy gets its own channel array.
        this(other.colorSpace, other.colorSpaceResourceName, other.channels);
    }

    public final Colorspace getColorSpace() {
        return colorSpace;
    }

    public final String getColorSpaceResourceName() {
        return colorSpaceResourceName;
    }

    public final double[] getChannels() {
        // Returns the held array itself, so writing to it changes this colour.
        return channels;
    }

    public final boolean isDeviceColorSpace() {
        return colorSpaceResourceName == null;
    }
}
