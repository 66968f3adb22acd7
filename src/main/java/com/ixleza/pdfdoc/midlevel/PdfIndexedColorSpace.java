/*
 * Writes an indexed colour space for a PDF image: a name, the base colour space, the highest
 * palette index, and the colour table as binary data. The base is a reference to the ICC profile
 * stream when one has been set through setIccProfile, and a fixed name otherwise. The same profile
 * decides how many bytes each palette entry takes in the table: 1 for grayscale, 4 for CMYK, and 3
 * for RGB or when no profile is set. The profile must therefore be set before toStream runs, or
 * the table is written as RGB.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.imaging.CmykColor;
import com.ixleza.imaging.Color;
import com.ixleza.imaging.Palette;
import com.ixleza.imaging.PaletteType;
import com.ixleza.imaging.colormanagement.ColorProfile;
import com.ixleza.imaging.colormanagement.support.ColorSpace;
import com.ixleza.pdfdoc.PdfException;

import java.io.IOException;

class PdfIndexedColorSpace extends ObjectWriter {

	final PdfImage image;
    /**
     * Null until setIccProfile is called. It controls both the base that toStream writes and the
     * table layout that buildColorTable builds.
     */
    PdfIccProfileStream iccProfile;
    Palette palette;
    private static final String[] STRINGS;

    //messages are stored encoded and decoded once when the class loads
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 101;
                    break;
                case 1:
                    mask = 28;
                    break;
                case 2:
                    mask = 7;
                    break;
                case 3:
                    mask = 82;
                    break;
                default:
                    mask = 125;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

	public PdfIndexedColorSpace(PdfImage image, Palette palette) {
		super();
		this.image = image;
        this.palette = palette;
	}

    @Override
    public void toStream(ObjectReference writeStream, PdfDocumentWriter context) {
        try {
            // Only a referenced object is wrapped in a definition begin and end; the matching end
            // below uses the same test.
            if(context.hasReference(this))
                ObjectWriter.writeReferenceDefinitionBegin(this, writeStream, context);
            context.getWriter().println("");
            context.getWriter().indent();

            writeName(STRINGS[4], writeStream, context);
            context.getWriter().println();

            if(iccProfile != null) {
                ObjectWriter.writeReferencedObject(iccProfile, writeStream, context);
            } else {
                String baseColorSpaceName = STRINGS[3];
                if (iccProfile != null && iccProfile.getColorProfile() != null) {
                    ColorSpace baseColorSpace = iccProfile.getColorProfile().getProfileInfo().getColorSpace();
                    switch(baseColorSpace) {
                        case COLOR_CMYK:
                            baseColorSpaceName = STRINGS[8];
                            break;
                        case COLOR_GRAYSCALE:
                            baseColorSpaceName = STRINGS[5];
                            break;
                        case COLOR_RGB:
                            baseColorSpaceName = STRINGS[2];
                            break;
                        default:
                            throw new IllegalArgumentException(STRINGS[7] + baseColorSpace.toColorSpaceString());
                    }
                }
                writeName(baseColorSpaceName, writeStream, context);
            }

            // The value written next is the palette size minus one, so a 16-colour palette writes
            // 15.
            context.getWriter().println();

            //highest valid index into the color table
            ObjectWriter.intWriter(palette.getColors() - 1, writeStream, context, new FieldProperties());

            context.getWriter().println();

            // The table is written last, as one block of binary data holding every palette entry
            // back to back.
            writeColorTable(writeStream, context);
            context.getWriter().printlnExdent("");
            if(context.hasReference(this))
                ObjectWriter.writeReferenceDefinitionEnd(this, writeStream, context);
        } catch (IOException e) {
            throw new PdfException(STRINGS[6] + e.getMessage());
        }
    }
    
    private void writeColorTable(ObjectReference writeStream, PdfDocumentWriter context) {
        byte[] bytes = buildColorTable();
        BinaryData colorTable = new BinaryData();
        colorTable.setData(bytes);
        colorTable.toStream(writeStream, context);
    }

    /**
     * Allocates colours times components bytes, so 256 colours over RGB take 768, and writes entry
     * i at offset i times componentCount. One scratch array per layout is reused and copied into
     * place on each pass.
     */
    private byte[] buildColorTable() {
        byte[] data;
        ColorProfile profile = null;
        if(iccProfile != null)
            profile = iccProfile.getColorProfile();
        int componentCount = getComponentCount(profile);
        int tableSize = palette.getColors() * componentCount;
        data = new byte[tableSize];
        byte[] grayscaleEntry = new byte[1];
        byte[] rgbEntry = new byte[3];
        byte[] cmykEntry = new byte[4];
        byte[] colorTableEntry = null;
        for(int i = 0; i < palette.getColors(); i++) {
            Color c = palette.getEntry(i);
            //coerce the color into the right type and write it out
            if(componentCount == 1) {
                // With one component, the grey value is the index of the closest match to the
                // colour in a grayscale palette, and the table stores that index as the grey
                // level.
                colorTableEntry = grayscaleEntry;
                Palette pal = new Palette(PaletteType.GRAYSCALE);
                colorTableEntry[0] = (byte)pal.getClosestPaletteIndex(c);
            }
            else if(componentCount == 3) {
                colorTableEntry = rgbEntry;
                // The casts keep the low 8 bits, so a component of 200 is stored as the byte -56
                // (0xC8) and reads back as 200 when treated as unsigned.
                colorTableEntry[0] = (byte)c.getR();
                colorTableEntry[1] = (byte)c.getG();
                colorTableEntry[2] = (byte)c.getB();
            }
            else if(componentCount == 4) {
                colorTableEntry = cmykEntry;
                // CMYK entries come from converting the palette colour through CmykColor, one byte
                // per ink in C, M, Y, K order.
                CmykColor color = new CmykColor(c);
                colorTableEntry[0] = (byte)color.getC();
                colorTableEntry[1] = (byte)color.getM();
                colorTableEntry[2] = (byte)color.getY();
                colorTableEntry[3] = (byte)color.getK();
            } else
                throw new IllegalArgumentException(STRINGS[0]);
            System.arraycopy(colorTableEntry, 0, data, i * componentCount, colorTableEntry.length);
        }
        return data;
    }

    /**
     * Maps the profile's colour space to bytes per table entry: no profile gives 3, RGB 3, CMYK 4
     * and grayscale 1; any other colour space throws.
     */
    private int getComponentCount(ColorProfile profile) {
        if(profile == null)
            return 3;
        switch(profile.getProfileInfo().getColorSpace()) {
            case COLOR_RGB:
                return 3;
            case COLOR_CMYK:
                return 4;
            case COLOR_GRAYSCALE:
                return 1;
        }

        throw new IllegalArgumentException(STRINGS[1] + profile.getProfileInfo().getColorSpace().toColorSpaceString());
    }

    public final PdfIccProfileStream getIccProfile() {
        return iccProfile;
    }

    /**
     * Takes effect only on later toStream calls, where it changes both the base that is written
     * and the size of each table entry.
     */
    public final void setIccProfile(PdfIccProfileStream value) {
        iccProfile = value;
    }
}
