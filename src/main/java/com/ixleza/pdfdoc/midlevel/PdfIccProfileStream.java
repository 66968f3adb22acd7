/*
 * Writes the ICC-based colour space entry for a PDF image: a name followed by a reference to a
 * stream that carries the profile bytes. That stream's dictionary also records the component count
 * and the alternate colour space. When the document writer holds a reference for this object, the
 * output is wrapped as an indirect object definition; otherwise it is written inline. Any
 * IOException is rethrown as PdfException with the cause's message appended.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.imaging.colormanagement.ColorProfile;
import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.pdfdoc.PdfException;

import java.io.IOException;

class PdfIccProfileStream extends ObjectWriter {

    final PdfImage image;
    ColorProfile colorProfile;
    Colorspace alternate;
    /**
     * Written as given into the profile stream's dictionary; it is not checked against the
     * profile.
     */
    int componentCount;
    private static final String[] STRINGS;

    //messages are stored encoded and decoded once when the class loads
    static {
        String[] encoded = { "", "", "" };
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
                    mask = 106;
                    break;
                case 1:
                    mask = 83;
                    break;
                case 2:
                    mask = 32;
                    break;
                case 3:
                    mask = 80;
                    break;
                default:
                    mask = 100;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    public PdfIccProfileStream(PdfImage image, ColorProfile colorProfile, Colorspace alternate, int componentCount) {
        super();
        this.image = image;
        this.colorProfile = colorProfile;
        this.alternate = alternate;
        this.componentCount = componentCount;
    }

    @Override
    public void toStream(ObjectReference writeStream, PdfDocumentWriter context) {
    	try {
            // The profile bytes become the content of a new stream object, which
            // writeReferencedObject writes below.
            ByteArrayImageInputStream stream = new ByteArrayImageInputStream(colorProfile.getProfileBytes());
            PdfStream profileStream = new PdfStream(stream);
            profileStream.getExtraEntries().put("", new IntegerValue(componentCount));
            profileStream.getExtraEntries().put(STRINGS[1], alternate);
            // The same hasReference test guards the matching end call, so begin and end are either
            // both written or both skipped.
            if(context.hasReference(this))
                ObjectWriter.writeReferenceDefinitionBegin(this, writeStream, context);
            context.getWriter().println("");
            // This indent is undone by printlnExdent after the stream reference is written.
            context.getWriter().indent();
            writeName(STRINGS[2], writeStream, context);
            ObjectWriter.writeReferencedObject(profileStream, writeStream, context);
            context.getWriter().printlnExdent("");
            if(context.hasReference(this))
                ObjectWriter.writeReferenceDefinitionEnd(this, writeStream, context);
        } catch (IOException e) {
            throw new PdfException(STRINGS[0] + e.getMessage());
        }


    }

    public final Colorspace getAlternate() {
        return alternate;
    }

    public final ColorProfile getColorProfile() {
        return colorProfile;
    }


}
