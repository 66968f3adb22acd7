/*
 * Converts an AtalaImage from one ICC profile to another with the JDK's ColorConvertOp. It
 * converts compact copies of the colour bands, then restores or fills alpha.
 */
package com.ixleza.imaging.colormanagement;

import com.ixleza.imaging.AtalaImage;
import com.ixleza.imaging.IncompatiblePixelFormatException;
import com.ixleza.imaging.PixelFormat;
import com.ixleza.imaging.PixelFormatUtilities;

import java.awt.color.ICC_Profile;
import java.awt.image.ColorConvertOp;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * A ColorTransform on the JDK's ColorConvertOp. Alpha is carried over when both formats have it.
 */
class DefaultColorTransform extends ColorTransform
{
    DefaultColorTransform(ColorProfile source, ColorProfile dest)
    {
        super(source, dest);
    }

    @Override
    public AtalaImage convertColorSpace(AtalaImage src, PixelFormat destFormat)
    {
        // Both ICC profiles are rebuilt from their bytes on every call, and the result is tagged
        // with the destination profile.
        AtalaImage result = convert(src, destFormat, ICC_Profile.getInstance(_sourceProfile.getProfileBytes()),
                ICC_Profile.getInstance(_destProfile.getProfileBytes()));
        result.setColorProfile(_destProfile);
        return result;
    }

    /**
     * Converts the pixels of src, read in the from profile's space, into destFormat in the to profile's space.
     */
    static AtalaImage convert(AtalaImage src, PixelFormat destFormat, ICC_Profile from, ICC_Profile to)
    {
        // A colour-mapped source is expanded to 24-bit BGR first; a colour-mapped target is
        // reached from 24-bit BGR at the end.
        if (PixelFormatUtilities.isColorMapped(src.getPixelFormat()))
            src = src.getChangedPixelFormat(PixelFormat.PIXEL_24BPP_BGR);
        PixelFormat work = PixelFormatUtilities.isColorMapped(destFormat) ? PixelFormat.PIXEL_24BPP_BGR : destFormat;
        AtalaImage result = new AtalaImage(src.getWidth(), src.getHeight(), work);
        result.setResolution(src.getResolution());
        Raster in = src.createRaster();
        WritableRaster out = result.createRaster();
        int inBands = from.getNumComponents(), outBands = to.getNumComponents();
        // Each raster needs at least as many bands as its profile has components, such as 3 for
        // RGB; otherwise IncompatiblePixelFormatException is thrown.
        if (in.getNumBands() < inBands || out.getNumBands() < outBands)
            throw new IncompatiblePixelFormatException("The pixel formats do not hold the profiles' channels.");
        int w = src.getWidth(), h = src.getHeight();
        // the JDK reads band subsets of wider pixels as if their samples were contiguous: convert compact copies
        WritableRaster colours = Raster.createInterleavedRaster(in.getDataBuffer().getDataType(), w, h, inBands, null);
        colours.setRect(in.createChild(0, 0, w, h, 0, 0, bands(inBands)));
        WritableRaster converted = Raster.createInterleavedRaster(out.getDataBuffer().getDataType(), w, h, outBands, null);
        new ColorConvertOp(new ICC_Profile[] {from, to}, null).filter(colours, converted);
        out.createWritableChild(0, 0, w, h, 0, 0, bands(outBands)).setRect(converted);
        // The band right after the colour bands is treated as alpha and rescaled by the difference
        // in sample size: 16 to 8 bits shifts right by 8, 8 to 16 bits multiplies by 257 so that
        // 255 becomes 65535, and equal sizes copy unchanged.
        if (in.getNumBands() > inBands && out.getNumBands() > outBands)
        {
            int shift = in.getSampleModel().getSampleSize(inBands) - out.getSampleModel().getSampleSize(outBands);
            int scale = shift < 0 ? 257 : 1;
            for (int y = 0; y < h; y++)
            {
                int[] alpha = in.getSamples(0, y, w, 1, inBands, (int[]) null);
                for (int x = 0; x < w; x++)
                    alpha[x] = shift > 0 ? alpha[x] >> shift : alpha[x] * scale;
                out.setSamples(0, y, w, 1, outBands, alpha);
            }
        }
        else if (out.getNumBands() > outBands)
        {
            // When only the target has an extra band, it is filled with its largest sample, 255
            // for 8 bits, so pixels come out opaque; an extra band in the source alone is dropped.
            int max = (1 << out.getSampleModel().getSampleSize(outBands)) - 1;
            for (int y = 0; y < h; y++)
                for (int x = 0; x < w; x++)
                    out.setSample(x, y, outBands, max);
        }
        // Stores the filled raster back into result.
        result.storeRaster(out);
        return work == destFormat ? result : result.getChangedPixelFormat(destFormat);
    }

    /**
     * Lists the indexes of the first count bands, for example {0, 1, 2} for 3, to select the
     * colour bands.
     */
    private static int[] bands(int count)
    {
        int[] bands = new int[count];
        for (int i = 0; i < count; i++)
            bands[i] = i;
        return bands;
    }
}
