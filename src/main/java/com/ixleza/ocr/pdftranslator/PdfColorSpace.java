/*
 * Pairs each translator colour space one-to-one with a midlevel device Colorspace: GRAYSCALE with
 * DEVICE_GRAY, RGB with DEVICE_RGB and CMYK with DEVICE_CMYK. toMLColorSpace returns that fixed
 * pairing.
 */
package com.ixleza.ocr.pdftranslator;

import com.ixleza.pdfdoc.midlevel.Colorspace;

/** The colour space of encoded image data handed to the OCR-to-PDF translator. */
public enum PdfColorSpace {
    GRAYSCALE(Colorspace.DEVICE_GRAY), RGB(Colorspace.DEVICE_RGB), CMYK(Colorspace.DEVICE_CMYK);

    private final Colorspace colorspace;

    PdfColorSpace(Colorspace colorspace) {
        this.colorspace = colorspace;
    }

    public Colorspace toMLColorSpace() {
        return colorspace;
    }
}
