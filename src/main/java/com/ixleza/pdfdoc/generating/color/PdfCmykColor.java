/*
 * A device colour with four channels stored in the order cyan, magenta, yellow, black, and with no
 * resource name.
 */
package com.ixleza.pdfdoc.generating.color;

import com.ixleza.pdfdoc.midlevel.Colorspace;

/** A CMYK colour, each component from 0 to 1. */
public class PdfCmykColor extends PdfColorValue {
    private static final long serialVersionUID = 1L;

    public PdfCmykColor(double c, double m, double y, double k) {
        super(Colorspace.DEVICE_CMYK, null, c, m, y, k);
    }
}
