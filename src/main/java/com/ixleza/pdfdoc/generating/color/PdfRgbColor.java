/*
 * A DeviceRGB colour whose channels are stored as red, green and blue, so the getters read indices
 * 0, 1 and 2.
 */
package com.ixleza.pdfdoc.generating.color;

import com.ixleza.pdfdoc.midlevel.Colorspace;

/** An RGB colour, each component from 0 to 1. */
public class PdfRgbColor extends PdfColorValue {
    private static final long serialVersionUID = 1L;

    public PdfRgbColor(double r, double g, double b) {
        super(Colorspace.DEVICE_RGB, null, r, g, b);
    }

    public final double getR() {
        return getChannels()[0];
    }

    public final double getG() {
        return getChannels()[1];
    }

    public final double getB() {
        return getChannels()[2];
    }
}
