/*
 * Writes a PDF Indexed color space. Its parts are a name, a base color space, the highest palette
 * index and a binary lookup table built from the palette. The base is the ICC profile stream when
 * one has been set with setIccProfile, and a named color space otherwise. The bytes per table
 * entry follow the profile's color space: 1 for grayscale, 3 for RGB and 4 for CMYK. When there is
 * no profile, each entry gets 3 bytes. setIccProfile has to be called before toStream if the base
 * and the table are to use the profile.
 */
package com.ixleza.imaging.codec.pdf;

import com.ixleza.imaging.CmykColor;
import com.ixleza.imaging.Color;
import com.ixleza.imaging.Palette;
import com.ixleza.imaging.PaletteType;
import com.ixleza.imaging.colormanagement.ColorProfile;
import com.ixleza.imaging.colormanagement.support.ColorSpace;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.midlevel.ObjectWriter;
import com.ixleza.pdfdoc.midlevel.BinaryData;
import com.ixleza.pdfdoc.midlevel.ObjectReference;
import com.ixleza.pdfdoc.midlevel.FieldProperties;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;

import java.io.IOException;

class IndexedColorSpace extends ObjectWriter {
    final PdfImageXObject owner;
    Palette palette;
    IccProfileStream iccProfile;

    private static final String[] strings =
        new String[] { "", "", "", "", "", "", "", "", "" };

    public IndexedColorSpace(PdfImageXObject owner, Palette palette) {
        this.owner = owner;
        this.palette = palette;
    }

    @Override
    public void toStream(ObjectReference outStream, PdfDocumentWriter context) {
        try {
            // This check and the one after the table use the same test, so the reference
            // definition's begin and end are always paired.
            if (context.hasReference(this)) {
                writeReferenceDefinitionBegin(this, outStream, context);
            }
            context.getWriter().println("");
            context.getWriter().indent();
            writeName(strings[4], outStream, context);
            context.getWriter().println();
            // this will write the reference to the object, or the dictionary.
            if (iccProfile != null) {
                // With a profile, the base is the ICC stream, written either as a reference or
                // inline, depending on the context.
                writeReferencedObject(iccProfile, outStream, context);
            }
            else {
                String key = strings[7];
                if (iccProfile != null && iccProfile.getColorProfile() != null) {
                    ColorSpace cs = iccProfile.getColorProfile().getProfileInfo().getColorSpace();
                    switch (cs) {
                    case COLOR_GRAYSCALE:
                        key = strings[6];
                        break;
                    case COLOR_RGB:
                        key = strings[2];
                        break;
                    case COLOR_CMYK:
                        key = strings[1];
                        break;
                    default:
                        throw new IllegalArgumentException(strings[5] + cs.toColorSpaceString());
                    }
                }
                writeName(key, outStream, context);
            }
            context.getWriter().println();
            // the highest valid index is the number of colors - 1
            intWriter(palette.getColors()-1, outStream, context, new FieldProperties());
            context.getWriter().println();
            // write the color table with 1, 3 or 4 components per color depending on the colorspace
            writeColorTable(outStream, context);
            context.getWriter().printlnExdent("");
            if (context.hasReference(this)) {
                writeReferenceDefinitionEnd(this, outStream, context);
            }
        }
        catch (IOException ioe) {
            throw new PdfException(strings[3] + ioe.getMessage());
        }
    }

    private void writeColorTable(ObjectReference outStream, PdfDocumentWriter context) {
        // build the palette string
        byte[] data = buildPaletteBytes();
        BinaryData bytes = new BinaryData();
        bytes.setData(data);
        bytes.toStream(outStream,context);
    }

    /**
     * Builds a flat table with palette.getColors() times componentsPerColor bytes, and entry i
     * starts at offset i * componentsPerColor. For example, 16 colors with an RGB profile give 48
     * bytes, and entry 5 fills bytes 15 to 17.
     */
    private byte[] buildPaletteBytes() {
        ColorProfile cp = null;
        if (iccProfile != null) {
            cp = iccProfile.getColorProfile();
        }
        int componentsPerColor = getComponentCount(cp);
        // figure out the number of bytes needed for the table
        byte[] table = new byte[palette.getColors() * componentsPerColor];
        // The scratch arrays are reused for every entry, which works because arraycopy copies
        // their contents into the table right away.
        byte[] oneByte = new byte[1];
        byte[] threeBytes = new byte[3];
        byte[] fourBytes = new byte[4];
        for (int i = 0; i < palette.getColors(); i++) {
            byte[] vals;
            Color c = palette.getEntry(i);
            // map the logical value to the resulting component size
            if (componentsPerColor == 1) {
                // we have a grayscale value -- create a gray palette
                vals = oneByte;
                Palette pal = new Palette(PaletteType.GRAYSCALE);
                // The gray byte is the index of the closest entry in a grayscale palette, not a
                // value computed from the color's channels.
                vals[0] = (byte) pal.getClosestPaletteIndex(c);
            }
            else if (componentsPerColor == 3) {
                vals = threeBytes;
                // The casts keep the low 8 bits of each channel value.
                vals[0] = (byte) c.getR();
                vals[1] = (byte) c.getG();
                vals[2] = (byte) c.getB();
            }
            else if (componentsPerColor == 4) {
                vals = fourBytes;
                // The CMYK components come from converting the palette's color entry with
                // CmykColor.
                CmykColor cmyk = new CmykColor(c);
                vals[0] = (byte) cmyk.getC();
                vals[1] = (byte) cmyk.getM();
                vals[2] = (byte) cmyk.getY();
                vals[3] = (byte) cmyk.getK();
            }
            else {
                throw new IllegalArgumentException(strings[0]);
            }
            // copy the components into the palette table
            System.arraycopy(vals, 0, table, i * componentsPerColor, vals.length);
        }
        return table;
    }

    /**
     * Maps the profile's color space to 1, 3 or 4 components. Any other color space throws, and a
     * null profile gives 3.
     */
    private int getComponentCount(ColorProfile cp) {
        // get the number of output components
        if (cp != null) {
            ColorSpace cs = cp.getProfileInfo().getColorSpace();
            switch (cs) {
            case COLOR_GRAYSCALE:
                return 1;
            case COLOR_RGB:
                return 3;
            case COLOR_CMYK:
                return 4;
            default:
                throw new IllegalArgumentException(strings[8] + cp.getProfileInfo().getColorSpace().toColorSpaceString());
            }
        }
        // if we didn't pick something up, assume RGB
        return 3;
    }

    public final IccProfileStream getIccProfile() {
        return iccProfile;
    }

    public final void setIccProfile(IccProfileStream value) {
        iccProfile = value;
    }
}
