/*
 * Static helpers for device colours: RGB gives a PdfRgbColor with channel getters, and gray gives
 * a plain one-channel DeviceGray value.
 */
package com.ixleza.pdfdoc.generating.color;

import com.ixleza.pdfdoc.midlevel.Colorspace;

/** Makes device colours. */
public final class PdfColorFactory {
    private PdfColorFactory() {
    }

    public static PdfColor fromRgb(double r, double g, double b) {
        return new PdfRgbColor(r, g, b);
    }

    public static PdfColor fromGray(double gray) {
        return new PdfColorValue(Colorspace.DEVICE_GRAY, null, gray);
    }
}
