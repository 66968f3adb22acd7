/*
 * Describes an image's colour model together with up to three optional details: a colour space
 * resource name, a palette and the palette's base colour space, all stored as given.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.images;

import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.midlevel.Colorspace;
import com.ixleza.pdfdoc.midlevel.FilterName;

import java.util.List;

/**
 * The colour space of an image resource: a named colour space resource, or a device colour space,
 * or a palette of RGB colours over a base colour space (DeviceRGB when none is given).
 */
public class PdfImageColorSpaceInfo {
    private final PdfImageColorSpace colorSpace;
    private final String colorSpaceResourceName;
    private final List<PdfColor> palette;
    private final Colorspace underlyingPaletteColorSpace;

    public PdfImageColorSpaceInfo(PdfImageColorSpace colorSpace, String colorSpaceResourceName, List<PdfColor> palette,
            Colorspace underlyingPaletteColorSpace) {
        this.colorSpace = colorSpace;
        this.colorSpaceResourceName = colorSpaceResourceName;
        this.palette = palette;
        this.underlyingPaletteColorSpace = underlyingPaletteColorSpace;
    }

    public final PdfImageColorSpace getColorSpace() {
        return colorSpace;
    }

    public final String getColorSpaceResourceName() {
        return colorSpaceResourceName;
    }

    public final List<PdfColor> getPalette() {
        return palette;
    }

    public final Colorspace getUnderlyingPaletteColorSpace() {
        return underlyingPaletteColorSpace;
    }

    /** the number of samples of a pixel */
    public final int getChannels() {
        // RGB gives 3 and CMYK gives 4; grayscale and indexed give 1, since an indexed pixel is a
        // single palette index.
        return colorSpace == PdfImageColorSpace.RGB ? 3 : colorSpace == PdfImageColorSpace.CMYK ? 4 : 1;
    }

    /**
     * True when JPX decoding appears anywhere in the filters, not only last; the list must not be
     * null.
     */
    public static boolean isJpxEncoded(List<FilterName> filters) {
        return filters.contains(FilterName.JPX_DECODE);
    }
}
